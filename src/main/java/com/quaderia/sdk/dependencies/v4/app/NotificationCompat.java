package com.quaderia.sdk.dependencies.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Notification builder; the platform's Notification.Builder and its styles do the work.
 */
public final class NotificationCompat {
	/**
	 * One shared instance, which holds no state.
	 */
	private static final NotificationCompat IMPL = new NotificationCompat();

	public static NotificationCompat getImpl() {
		return IMPL;
	}

	/** Builds the notification the builder describes. */
	public Notification build(Builder builder) {
		Notification base = builder.notification;
		// when, icon, ticker and defaults are read from builder.notification; title, text, intent,
		// number and large icon come from the builder's own fields.
		Notification.Builder platform = new Notification.Builder(builder.context)
				.setWhen(base.when)
				.setSmallIcon(base.icon)
				.setTicker(base.tickerText)
				.setContentTitle(builder.contentTitle)
				.setContentText(builder.contentText)
				.setContentIntent(builder.contentIntent)
				.setNumber(builder.number)
				.setLargeIcon(builder.largeIcon)
				.setDefaults(base.defaults);
		if (builder.style != null) {
			// The style is converted only at build time, so changes to its fields before build are
			// included.
			platform.setStyle(builder.style.platform());
		}
		Notification notification = platform.build();
		// Flags are ORed in after the platform build, so FLAG_AUTO_CANCEL set on
		// builder.notification survives alongside any flags the platform set.
		notification.flags |= base.flags;
		return notification;
	}

	/** Notification style. */
	public abstract static class Style {
		abstract Notification.Style platform();
	}

	/** Builder: the fields are the notification's parts, notification holds icon, flags and ticker. */
	public static class Builder {
		final Context context;
		public Notification notification = new Notification();
		public CharSequence contentTitle;
		public CharSequence contentText;
		public int number;
		public Bitmap largeIcon;
		public PendingIntent contentIntent;
		Style style;

		public Builder(Context context) {
			this.context = context;
			// when defaults to the time the builder was created.
			notification.when = System.currentTimeMillis();
		}

		/**
		 * The last style set wins.
		 */
		public Builder setStyle(Style style) {
			this.style = style;
			return this;
		}
	}

	/** Big picture style: the picture bigPicture and a summary. */
	public static class BigPictureStyle extends Style {
		public Bitmap bigPicture;
		CharSequence summary;

		public BigPictureStyle setSummaryText(CharSequence summary) {
			this.summary = summary;
			return this;
		}

		@Override
		Notification.Style platform() {
			// A null bigPicture or summary is passed through unchanged.
			return new Notification.BigPictureStyle().bigPicture(bigPicture).setSummaryText(summary);
		}
	}

	/** Big text style, set on the builder it is made with: the text bigText, the title bigContentTitle. */
	public static class BigTextStyle extends Style {
		public CharSequence bigText;
		public CharSequence bigContentTitle;

		/**
		 * Constructing the style registers it on the builder and replaces any style set before.
		 */
		public BigTextStyle(Builder builder) {
			builder.setStyle(this);
		}

		@Override
		Notification.Style platform() {
			return new Notification.BigTextStyle().bigText(bigText).setBigContentTitle(bigContentTitle);
		}
	}
}
