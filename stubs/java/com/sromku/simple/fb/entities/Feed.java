// Stand-in for Simple Facebook's Feed (com.sromku.simple.fb.entities), which no registry serves: the fields of a
// wall post, set on its Builder.
package com.sromku.simple.fb.entities;

public class Feed {

	private final String name;
	private final String caption;
	private final String description;
	private final String picture;
	private final String link;

	private Feed(Builder builder) {
		name = builder.name;
		caption = builder.caption;
		description = builder.description;
		picture = builder.picture;
		link = builder.link;
	}

	public static class Builder {
		private String name;
		private String caption;
		private String description;
		private String picture;
		private String link;

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setCaption(String caption) {
			this.caption = caption;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setPicture(String picture) {
			this.picture = picture;
			return this;
		}

		public Builder setLink(String link) {
			this.link = link;
			return this;
		}

		public Feed build() {
			return new Feed(this);
		}
	}
}
