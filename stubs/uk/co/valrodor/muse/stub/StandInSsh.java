/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * SSH (SFTP + SCP) on 127.0.0.1 for the upload dropbox and the update directory, Apache MINA SSHD.
 */
package uk.co.valrodor.muse.stub;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.auth.keyboard.InteractiveChallenge;
import org.apache.sshd.server.auth.keyboard.KeyboardInteractiveAuthenticator;
import org.apache.sshd.server.auth.pubkey.AcceptAllPublickeyAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * One SSH server whose file system is a temporary folder ("root"): the program's dropbox path and
 * /home/musemanager/versions live inside it. Any user with any password or key is let in (loopback only).
 */
final class StandInSsh {
    private final SshServer sshd;

    StandInSsh(int port, Path root, Path hostKey) throws IOException {
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(hostKey));
        sshd.setPasswordAuthenticator((user, password, session) -> user != null && !user.isEmpty());
        sshd.setPublickeyAuthenticator(AcceptAllPublickeyAuthenticator.INSTANCE);
        // keyboard-interactive with no prompts: lets in a client that has neither password nor key
        // (e.g. no "password" in ssh.properties, no updates_key)
        sshd.setKeyboardInteractiveAuthenticator(new KeyboardInteractiveAuthenticator() {
            @Override
            public InteractiveChallenge generateChallenge(ServerSession session, String user, String lang, String sub) {
                InteractiveChallenge c = new InteractiveChallenge();
                c.setInteractionName("");
                c.setInteractionInstruction("");
                c.setLanguageTag("");
                return c;
            }

            @Override
            public boolean authenticate(ServerSession session, String user, List<String> responses) {
                return user != null && !user.isEmpty();
            }
        });
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory.Builder().build()));
        sshd.setCommandFactory(new ShellQuotingScp());
        sshd.start();
    }

    /**
     * MINA's scp strips the outer quotes of the target path but does no shell unescaping; the
     * program quotes like a shell ('\'' for a quote inside), so undo that here as a shell would.
     */
    static final class ShellQuotingScp extends ScpCommandFactory {
        @Override
        public Command createCommand(ChannelSession channel, String command) throws IOException {
            return super.createCommand(channel, command == null ? null : command.replace("'\\''", "'"));
        }
    }

    int getPort() {
        return sshd.getPort();
    }

    void stop() {
        try {
            sshd.stop(true);
        } catch (IOException ignored) {
            // stopping anyway
        }
    }
}
