/*
 * Adds a list of media items to the single-playlist mutation request. The list is set only through
 * setItems, which rejects null. Items may be any subtype of IwAbstractMediaItem.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.util.List;

import org.w3c.dom.Document;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;

public abstract class IwAbstractPlaylistMutationWithItemsRequest extends IwAbstractPlaylistMutationRequest
{
	/**
	 * Null until setItems is called, so getItems returns null on a freshly built request.
	 */
	private List<? extends IwAbstractMediaItem> mItems;

	public IwAbstractPlaylistMutationWithItemsRequest(int bufferSize, String startTag, String endTag)
	{
		super(bufferSize, startTag, endTag);
	}

    public IwAbstractPlaylistMutationWithItemsRequest(int bufferSize,
                                                      String startTag,
                                                      String endTag,
                                                      String clientID)
    {
        super(bufferSize, startTag, endTag, clientID);
	}
	public IwAbstractPlaylistMutationWithItemsRequest(int bufferSize, String startTag, String endTag, Document doc)
	{
		super(bufferSize, startTag, endTag, doc);
	}
	public List<? extends IwAbstractMediaItem> getItems() {
		return mItems;
	}

    public void setItems(List<? extends IwAbstractMediaItem> items) {
        setCheckItems(items);
	}

    /**
     * The list is kept by reference, so later changes by the caller are visible here. An empty
     * list is accepted.
     */
    private void setCheckItems(List<? extends IwAbstractMediaItem> items) {
        if (items == null) {
			throw new NullPointerException("itemIds cannot be null!");
		}
		mItems = items;
	}
}
