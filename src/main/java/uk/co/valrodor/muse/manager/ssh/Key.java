package uk.co.valrodor.muse.manager.ssh;

/**
 * Holds the text of a private key used for public key authentication.
 */
public final class Key {
    private final String mPrivateKey;

    /**
     * @param privateKey the private key text, e.g. PEM; not allowed to be null
     */
    public Key(final String privateKey) {
        if (privateKey == null) {
            throw new IllegalArgumentException("private key can not be null");
        }
        mPrivateKey = privateKey;
    }

    public String getPrivateKey() {
        return mPrivateKey;
    }
}
