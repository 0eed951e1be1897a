package com.quaderia.sdk.dependencies.Tergeo.Alohomora;

/**
 * Checks the thread a bus is used from; Alohomora allows any thread.
 */
public interface Oppugno {
	Oppugno Alohomora = new Oppugno() {
		@Override
		public void Alohomora(Orchideous bus) {
		}
	};

	void Alohomora(Orchideous bus);
}
