/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * Writes a few small tagged audio files (WAV tones with ID3 tags and cover art) to seed the stand-in.
 */
package uk.co.valrodor.muse.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

/** Sample tracks for the stand-in; tests may call {@link #writeTrack} for their own files. */
public final class SampleLibrary {
    private static final java.util.logging.Logger TAGGER_LOG = MuseStandIn.TAGGER_LOG;

    private SampleLibrary() {
    }

    /** title, artist, album, album artist, genre, composer, year, track number, seconds, art colour (or null). */
    private static final Object[][] SAMPLES = {
        {"Morning Light", "Ada Lane", "First Hours", "Ada Lane", "Pop", "A. Lane", 2019, 1, 24, new Color(0xE0, 0x90, 0x30)},
        {"Second Wind", "Ada Lane", "First Hours", "Ada Lane", "Pop", "A. Lane", 2019, 2, 31, new Color(0xE0, 0x90, 0x30)},
        {"Harbour Lights", "Ada Lane", "First Hours", "Ada Lane", "Pop", "R. Moss", 2019, 3, 18, new Color(0xE0, 0x90, 0x30)},
        {"Blue Static", "The Relays", "Signal Path", "The Relays", "Rock", "The Relays", 2021, 1, 27, new Color(0x30, 0x60, 0xC0)},
        {"Feedback Loop", "The Relays", "Signal Path", "The Relays", "Rock", "The Relays", 2021, 2, 22, new Color(0x30, 0x60, 0xC0)},
        {"Night Bus", "Milo Tern", "City Suite", "Various Artists", "Jazz", "Milo Tern", 2015, 1, 35, null},
        {"Rain on Glass", "June Park", "City Suite", "Various Artists", "Jazz", "June Park", 2015, 2, 20, null},
        {"Etude in Grey", "Clara Holt", "Etudes", "Clara Holt", "Classical", "F. Chopin", 1998, 4, 29, new Color(0x80, 0x80, 0x80)},
    };

    /** Writes the sample tracks into dir (created if needed); returns how many. */
    public static int write(Path dir) throws IOException {
        Files.createDirectories(dir);
        int n = 0;
        for (Object[] s : SAMPLES) {
            String file = String.format("%02d %s - %s.wav", n + 1, s[1], s[0]);
            Path p = dir.resolve(file);
            if (!Files.exists(p)) {
                writeTrack(p, (String) s[0], (String) s[1], (String) s[2], (String) s[3], (String) s[4], (String) s[5],
                        (Integer) s[6], (Integer) s[7], (Integer) s[8], (Color) s[9]);
            }
            n++;
        }
        return n;
    }

    /** Writes one WAV file (mono 8 kHz tone of the given length) with ID3 tags and optional cover art. */
    public static void writeTrack(Path file, String title, String artist, String album, String albumArtist, String genre,
            String composer, int year, int trackNo, int seconds, Color art) throws IOException {
        writeWav(file, seconds, 220 + 40 * (Math.abs(title.hashCode()) % 8));
        try {
            AudioFile af = AudioFileIO.read(file.toFile());
            Tag tag = af.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, title);
            tag.setField(FieldKey.ARTIST, artist);
            tag.setField(FieldKey.ALBUM, album);
            if (albumArtist != null) {
                tag.setField(FieldKey.ALBUM_ARTIST, albumArtist);
            }
            tag.setField(FieldKey.GENRE, genre);
            if (composer != null) {
                tag.setField(FieldKey.COMPOSER, composer);
            }
            tag.setField(FieldKey.YEAR, Integer.toString(year));
            tag.setField(FieldKey.TRACK, Integer.toString(trackNo));
            if (art != null) {
                Artwork a = ArtworkFactory.getNew();
                a.setBinaryData(png(art, album));
                a.setMimeType("image/png");
                a.setPictureType(3);
                tag.setField(a);
            }
            af.commit();
        } catch (Exception ex) {
            throw new IOException("cannot tag " + file + ": " + ex, ex);
        }
    }

    private static byte[] png(Color c, String label) throws IOException {
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 300, 300);
        g.setColor(Color.WHITE);
        g.fillOval(90, 90, 120, 120);
        g.setColor(c.darker());
        g.fillOval(135, 135, 30, 30);
        g.setColor(Color.WHITE);
        g.drawString(label, 20, 280);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    private static void writeWav(Path file, int seconds, int hz) throws IOException {
        int rate = 8000;
        int samples = rate * seconds;
        int dataLen = samples * 2;
        try (OutputStream os = Files.newOutputStream(file); DataOutputStream o = new DataOutputStream(os)) {
            o.writeBytes("RIFF");
            o.writeInt(Integer.reverseBytes(36 + dataLen));
            o.writeBytes("WAVEfmt ");
            o.writeInt(Integer.reverseBytes(16));
            o.writeShort(Short.reverseBytes((short) 1));
            o.writeShort(Short.reverseBytes((short) 1));
            o.writeInt(Integer.reverseBytes(rate));
            o.writeInt(Integer.reverseBytes(rate * 2));
            o.writeShort(Short.reverseBytes((short) 2));
            o.writeShort(Short.reverseBytes((short) 16));
            o.writeBytes("data");
            o.writeInt(Integer.reverseBytes(dataLen));
            byte[] buf = new byte[dataLen];
            for (int i = 0; i < samples; i++) {
                short v = (short) (Math.sin(2 * Math.PI * hz * i / rate) * 3000);
                buf[2 * i] = (byte) v;
                buf[2 * i + 1] = (byte) (v >> 8);
            }
            o.write(buf);
        }
    }

    /** Main for making samples only: {@code SampleLibrary DIR}. */
    public static void main(String[] args) throws IOException {
        File d = new File(args.length > 0 ? args[0] : "stand-in-library");
        System.out.println(write(d.toPath()) + " sample tracks in " + d);
    }
}
