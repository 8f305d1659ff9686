package uk.co.valrodor.muse.framework.media;

/**
 * Redeclaring toString as abstract forces every concrete subclass to supply its own.
 */
public abstract class IwAbstractItemObject
{
    /**
     * Gets a string representation of this objects content.
     *
     * @return a string representation of this objects content.
     */
    @Override
    public abstract String toString();
}
