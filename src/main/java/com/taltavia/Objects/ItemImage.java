package com.taltavia.Objects;

import java.io.Serializable;

/**
 * One wallpaper: its filter (set), id, name, asset or web link and its order in the set. It
 * travels between screens as the "item_image" extra.
 */
public class ItemImage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filter;
	private String id;
	private String name;
	private String link;
	private int order;

	public ItemImage(String filter, String id, String name, String link, int order) {
		this.filter = filter;
		this.id = id;
		this.name = name;
		this.link = link;
		this.order = order;
	}

	public String getFilter() {
		return filter;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
