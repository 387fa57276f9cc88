/*
 * A plain holder for one menu category: id, name, icon link, clip count and thumbnail. All five
 * are strings that start null and are filled through setters; the count is written through
 * setTotalClip.
 */
package com.taltavia.Objects;

/**
 * One category of the home screen menu, as the backend and the cache give it.
 */
public class ItemMenu {
	private String menuId;
	private String menuName;
	private String imageLink;
	/**
	 * Kept as text, exactly as it was received, with no numeric check.
	 */
	private String totalClips;
	private String thumb;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getTotalClips() {
		return totalClips;
	}

	public void setTotalClip(String totalClips) {
		this.totalClips = totalClips;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
