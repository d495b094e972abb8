/*
 * Holds one feed site's row fields and is Parcelable so it can travel as an intent extra.
 * writeToParcel and the private Parcel constructor must keep the same field order: id, then title,
 * link, RSSLink, description and icon. The CREATOR field is what the platform looks up to rebuild
 * the object from a parcel.
 */
package it.raf.lfcnews.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A feed site as stored in the SitiWeb table. It travels between screens as the "WEBSITE" extra.
 */
public class SitoWeb implements Parcelable {
	/**
	 * Row id. The five-argument constructor leaves it at 0, so a new site has no id until setId is
	 * called.
	 */
	private int id;
	private String title;
	private String link;
	private String RSSLink;
	private String description;
	private String icon;

	public SitoWeb() {
	}

	public SitoWeb(String title, String link, String RSSLink, String description, String icon) {
		this.title = title;
		this.link = link;
		this.RSSLink = RSSLink;
		this.description = description;
		this.icon = icon;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. A new field has to go at the same
	 * place in both methods, or every later field is read into the wrong member.
	 */
	private SitoWeb(Parcel in) {
		id = in.readInt();
		title = in.readString();
		link = in.readString();
		RSSLink = in.readString();
		description = in.readString();
		icon = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getRSSLink() {
		return RSSLink;
	}

	public void setRSSLink(String RSSLink) {
		this.RSSLink = RSSLink;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(RSSLink);
		dest.writeString(description);
		dest.writeString(icon);
	}

	public static final Parcelable.Creator<SitoWeb> CREATOR = new Parcelable.Creator<SitoWeb>() {
		@Override
		public SitoWeb createFromParcel(Parcel in) {
			return new SitoWeb(in);
		}

		@Override
		public SitoWeb[] newArray(int size) {
			return new SitoWeb[size];
		}
	};
}
