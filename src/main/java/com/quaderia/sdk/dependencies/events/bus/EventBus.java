package com.quaderia.sdk.dependencies.events.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: a posted event goes, on the posting thread and in registration order, to every
 * registered {@link Subscribe} method whose parameter type the event is an instance of.
 */
public class EventBus {
	private final ThreadEnforcer enforcer;
	private final String identifier;
	/**
	 * Each entry is {subscriber, method}. Copy-on-write lets unregister remove entries mid-loop
	 * and lets handlers register or unregister during a post.
	 */
	private final List<Object[]> handlers = new CopyOnWriteArrayList<Object[]>();

	public EventBus(ThreadEnforcer enforcer, String identifier) {
		this.enforcer = enforcer;
		this.identifier = identifier;
	}

	/** Registers every {@link Subscribe} method declared by the object's class. */
	public void register(Object object) {
		enforcer.enforce(this);
		// Only the object's own class is scanned, not inherited methods. Registering one object
		// twice delivers each event twice.
		for (Method method : object.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
				// Lets non-public handler methods be invoked.
				method.setAccessible(true);
				handlers.add(new Object[] { object, method });
			}
		}
	}

	public void unregister(Object object) {
		enforcer.enforce(this);
		for (Object[] handler : handlers) {
			if (handler[0] == object) {
				// Removing inside the loop works because iteration walks a snapshot.
				handlers.remove(handler);
			}
		}
	}

	public void post(Object event) {
		enforcer.enforce(this);
		// Handlers added or removed during this dispatch do not change this pass.
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					// The handler's own exception is the cause; handlers after it are not called
					// for this event.
					throw new RuntimeException("Could not dispatch event " + event + " on " + identifier, e.getCause());
				}
			}
		}
	}
}
