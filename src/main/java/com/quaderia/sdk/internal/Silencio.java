package com.quaderia.sdk.internal;

public enum Silencio {
	INTERSTITIAL( "interstitial" ), GRID( "grid" ), RECOMMENDED_APPS( "recommended" ), MEDIA( "mediaPromotion" );

	public String Levicorpus;

	Silencio( String value ) {
		this.Levicorpus = value;
	}

	/**
	 * Case-insensitive; returns null for unknown names and throws on a null value.
	 */
	public static Silencio Alohomora( String value ) {
		return value.equalsIgnoreCase( GRID.Levicorpus ) ? GRID : (value
				.equalsIgnoreCase( INTERSTITIAL.Levicorpus ) ? INTERSTITIAL
				: (value.equalsIgnoreCase( RECOMMENDED_APPS.Levicorpus ) ? RECOMMENDED_APPS
				: (value.equalsIgnoreCase( MEDIA.Levicorpus ) ? MEDIA : null)));
	}
}
