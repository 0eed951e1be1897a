/*
 * Maps promotion kinds to the strings that name them, and back.
 */
package com.quaderia.sdk.internal;

public enum PromotionType {
	INTERSTITIAL( "interstitial" ), GRID( "grid" ), RECOMMENDED_APPS( "recommended" ), MEDIA( "mediaPromotion" );

	public String value;

	PromotionType( String value ) {
		this.value = value;
	}

	public static PromotionType fromValue( String value ) {
		// The match ignores case, so "Grid" gives GRID. An unknown string gives null, and a null
		// argument throws NullPointerException.
		return value.equalsIgnoreCase( GRID.value ) ? GRID : (value
				.equalsIgnoreCase( INTERSTITIAL.value ) ? INTERSTITIAL
				: (value.equalsIgnoreCase( RECOMMENDED_APPS.value ) ? RECOMMENDED_APPS
				: (value.equalsIgnoreCase( MEDIA.value ) ? MEDIA : null)));
	}
}
