package com.quaderia.sdk.dependencies.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Notification builder; the platform's Notification.Builder and its styles do the work.
 */
public final class Aparecium {
	private static final Aparecium IMPL = new Aparecium();

	public static Aparecium Alohomora() {
		return IMPL;
	}

	/** Builds the notification the builder describes. */
	public Notification Alohomora(Flipendo builder) {
		Notification base = builder.Aparecium;
		Notification.Builder platform = new Notification.Builder(builder.context)
				.setWhen(base.when)
				.setSmallIcon(base.icon)
				.setTicker(base.tickerText)
				.setContentTitle(builder.Orchideous)
				.setContentText(builder.Tergeo)
				.setContentIntent(builder.Flipendo)
				.setNumber(builder.Incendio)
				.setLargeIcon(builder.Ennervate)
				.setDefaults(base.defaults);
		if (builder.style != null) {
			platform.setStyle(builder.style.platform());
		}
		Notification notification = platform.build();
		notification.flags |= base.flags;
		return notification;
	}

	/** Notification style. */
	public abstract static class Style {
		abstract Notification.Style platform();
	}

	/** Builder: the fields are the notification's parts, Aparecium holds icon, flags and ticker. */
	public static class Flipendo {
		final Context context;
		public Notification Aparecium = new Notification();
		public CharSequence Orchideous;
		public CharSequence Tergeo;
		public int Incendio;
		public Bitmap Ennervate;
		public PendingIntent Flipendo;
		Style style;

		public Flipendo(Context context) {
			this.context = context;
			Aparecium.when = System.currentTimeMillis();
		}

		public Flipendo Alohomora(Style style) {
			this.style = style;
			return this;
		}
	}

	/** Big picture style: the picture Alohomora and a summary. */
	public static class Orchideous extends Style {
		public Bitmap Alohomora;
		CharSequence summary;

		public Orchideous Alohomora(CharSequence summary) {
			this.summary = summary;
			return this;
		}

		@Override
		Notification.Style platform() {
			return new Notification.BigPictureStyle().bigPicture(Alohomora).setSummaryText(summary);
		}
	}

	/** Big text style, set on the builder it is made with: the text Alohomora, the title Levicorpus. */
	public static class Tergeo extends Style {
		public CharSequence Alohomora;
		public CharSequence Levicorpus;

		public Tergeo(Flipendo builder) {
			builder.Alohomora(this);
		}

		@Override
		Notification.Style platform() {
			return new Notification.BigTextStyle().bigText(Alohomora).setBigContentTitle(Levicorpus);
		}
	}
}
