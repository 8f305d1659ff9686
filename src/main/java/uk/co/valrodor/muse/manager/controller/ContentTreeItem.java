/*
 * Pairs a display name with a content selection and default artwork for one content tree entry;
 * toString returns the name, so a default cell shows that text.
 */
package uk.co.valrodor.muse.manager.controller;

import javafx.scene.Node;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;

public class ContentTreeItem {

    private final String mName;
    private final ContentSelection mContent;
    private final IwAbstractArtworkItem defaultArt;

    public ContentTreeItem(String name, ContentSelection content, IwAbstractArtworkItem art) {
        this.mName = name;
        this.mContent = content;
        this.defaultArt = art;
    }

    public String getName() {
        return mName;
    }

    public ContentSelection getContent() {
        return mContent;
    }

    @Override
    public String toString() {
        return mName;
    }

    public IwAbstractArtworkItem getDefaultArt() {
        return defaultArt;
    }

    /**
     * Empty body, so calling it leaves the node unchanged.
     */
    public void configureNode(Node node) {}
}
