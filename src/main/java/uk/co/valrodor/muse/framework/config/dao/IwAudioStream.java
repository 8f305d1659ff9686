package uk.co.valrodor.muse.framework.config.dao;

import java.util.Objects;

/**
 * One row of the audio_streams table: the stream id and the name the user gave it. A plain
 * mutable bean filled by IwAudioStreamFactory and IwAudioStreamsDaoImpl; nothing is validated here.
 * Not the protocol IwAudioStream, which describes a stream in messages.
 */
public class IwAudioStream {

	private int mId;
	private String mName;

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IwAudioStream)) {
			return false;
		}
		IwAudioStream other = (IwAudioStream) obj;
		return mId == other.mId && Objects.equals(mName, other.mName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(mId, mName);
	}

	@Override
	public String toString() {
		return "[id:" + mId + ", name:" + mName + "]";
	}
}
