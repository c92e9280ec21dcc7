/*
 * Holds one song's seven text fields (media id, title, subtitle, image URL, song URL, key and
 * number) as an immutable value. The no-argument constructor and the mask constructor both pass
 * through the seven-argument constructor, which stores each argument as given. Equality and
 * hashing cover all seven fields in the same order and accept null fields. toString writes every
 * field as name=value.
 */
package app.model.song;

import java.util.Objects;

/**
 * Every field is final and every getter only returns a field, so a Song cannot change after
 * construction. Its hashCode therefore stays fixed, which keeps it findable when used as a key in
 * a HashMap or HashSet.
 */
public final class Song
{
	private final String imageUrl;
	private final String key;
	private final String mediaId;
	private final String number;
	private final String songUrl;
	private final String subtitle;
	private final String title;

	/**
	 * All seven fields become empty strings rather than null, so any two Songs built this way are
	 * equal.
	 */
	public Song(){this("","","","","","","");}
	/**
	 * No argument is checked, so any field may be null; equals and hashCode allow for that.
	 */
	public Song(String mediaId, String title, String subtitle, String imageUrl, String songUrl, String key, String number)
	{
		this.mediaId = mediaId;
		this.title = title;
		this.subtitle = subtitle;
		this.imageUrl = imageUrl;
		this.songUrl = songUrl;
		this.key = key;
		this.number = number;
	}

	/** The Kotlin default-argument form: each bit of mask set leaves that parameter as "" (key is 32, number 64). */
	public Song(String mediaId, String title, String subtitle, String imageUrl, String songUrl, String key, String number, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker)
	{
		// Only bits 32 and 64 are tested. For example, mask 96 sets both key and number to "",
		// while mask 32 empties key and keeps number. The other bits and the marker have no
		// effect.
		this(mediaId, title, subtitle, imageUrl, songUrl, (mask & 32) != 0 ? "" : key, (mask & 64) != 0 ? "" : number);
	}

	public final String getImageUrl(){ return imageUrl; }
	public final String getKey(){ return key; }
	public final String getMediaId(){ return mediaId; }
	public final String getNumber(){ return number; }
	public final String getSongUrl(){ return songUrl; }
	public final String getSubtitle(){ return subtitle; }
	public final String getTitle(){ return title; }

	@Override
	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(!(o instanceof Song)) return false;
		Song that = (Song) o;
		// Objects.equals counts two nulls as equal. The instanceof test above returns false when o
		// is null.
		return  Objects.equals(this.mediaId, that.mediaId) &&
				Objects.equals(this.title, that.title) &&
				Objects.equals(this.subtitle, that.subtitle) &&
				Objects.equals(this.imageUrl, that.imageUrl) &&
				Objects.equals(this.songUrl, that.songUrl) &&
				Objects.equals(this.key, that.key) &&
				Objects.equals(this.number, that.number);
	}

	@Override
	public int hashCode()
	{
		// Each step multiplies the running result by 31 and adds the next field's hash, with a
		// null field adding 0. The fields are the same ones equals compares, so equal Songs get
		// equal hashes.
		int result = mediaId != null ? mediaId.hashCode() : 0;
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
		result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
		result = 31 * result + (songUrl != null ? songUrl.hashCode() : 0);
		result = 31 * result + (key != null ? key.hashCode() : 0);
		result = 31 * result + (number != null ? number.hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		// Produces text such as Song(mediaId=m1, title=t, ...). StringBuilder appends a null field
		// as the word null.
		StringBuilder sb = new StringBuilder("Song(");
		sb.append("mediaId");
		sb.append("=");
		sb.append(mediaId);
		sb.append(", ");
		sb.append("title");
		sb.append("=");
		sb.append(title);
		sb.append(", ");
		sb.append("subtitle");
		sb.append("=");
		sb.append(subtitle);
		sb.append(", ");
		sb.append("imageUrl");
		sb.append("=");
		sb.append(imageUrl);
		sb.append(", ");
		sb.append("songUrl");
		sb.append("=");
		sb.append(songUrl);
		sb.append(", ");
		sb.append("key");
		sb.append("=");
		sb.append(key);
		sb.append(", ");
		sb.append("number");
		sb.append("=");
		sb.append(number);
		sb.append(")");
		return sb.toString();
	}
}
