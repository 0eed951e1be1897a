package com.quaderia.sdk.dependencies.events.bus;

/**
 * Checks the thread a bus is used from; ANY allows any thread.
 */
public interface ThreadEnforcer {
	ThreadEnforcer ANY = new ThreadEnforcer() {
		@Override
		public void enforce(EventBus bus) {
		}
	};

	/**
	 * Runs at the start of every register, unregister and post.
	 */
	void enforce(EventBus bus);
}
