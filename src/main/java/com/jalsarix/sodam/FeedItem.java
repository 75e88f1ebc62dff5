package com.jalsarix.sodam;

/**
 * One row of the List_1 / List_1_2 feed. The title is shown as the centre title; no row has left
 * or right titles, so those are empty.
 */
public class FeedItem {
	private String title = "";
	private String thumbnail;
	private String action;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getAction() {
		return action;
	}

	public String getCenterTitle() {
		return title;
	}

	public String getLeftTitle() {
		return "";
	}

	public String getRightTitle() {
		return "";
	}
}
