package com.quaderia.sdk.dependencies.Tergeo.Alohomora;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: a posted event goes, on the posting thread and in registration order, to every
 * registered {@link Silencio} method whose parameter type the event is an instance of.
 */
public class Orchideous {
	private final Oppugno enforcer;
	private final String identifier;
	private final List<Object[]> handlers = new CopyOnWriteArrayList<Object[]>();

	public Orchideous(Oppugno enforcer, String identifier) {
		this.enforcer = enforcer;
		this.identifier = identifier;
	}

	/** Registers every {@link Silencio} method declared by the object's class. */
	public void Alohomora(Object object) {
		enforcer.Alohomora(this);
		for (Method method : object.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(Silencio.class) && method.getParameterTypes().length == 1) {
				method.setAccessible(true);
				handlers.add(new Object[] { object, method });
			}
		}
	}

	public void Orchideous(Object object) {
		enforcer.Alohomora(this);
		for (Object[] handler : handlers) {
			if (handler[0] == object) {
				handlers.remove(handler);
			}
		}
	}

	public void Tergeo(Object event) {
		enforcer.Alohomora(this);
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException("Could not dispatch event " + event + " on " + identifier, e.getCause());
				}
			}
		}
	}
}
