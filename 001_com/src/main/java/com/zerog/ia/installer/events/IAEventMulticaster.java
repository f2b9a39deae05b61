/*
 * Builds an immutable binary tree of listeners. add pairs two listeners into a new node, and start
 * and end call a and then b, depth-first. remove rebuilds only the nodes above the listener it
 * takes out.
 */
package com.zerog.ia.installer.events;

/**
 * Chains two before/after listeners into one, the way AWT's multicaster chains its listeners.
 */
public class IAEventMulticaster implements BeforeAfterListener {
	protected final BeforeAfterListener a;
	protected final BeforeAfterListener b;

	protected IAEventMulticaster(BeforeAfterListener a, BeforeAfterListener b) {
		this.a = a;
		this.b = b;
	}

	public void start(StartEvent event) {
		a.start(event);
		b.start(event);
	}

	public void end(EndEvent event) {
		a.end(event);
		b.end(event);
	}

	public static BeforeAfterListener add(BeforeAfterListener a, BeforeAfterListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new IAEventMulticaster(a, b);
	}

	public static BeforeAfterListener remove(BeforeAfterListener l, BeforeAfterListener old) {
		if (l == old || l == null) {
			return null;
		}
		if (l instanceof IAEventMulticaster) {
			IAEventMulticaster m = (IAEventMulticaster) l;
			if (old == m.a) {
				return m.b;
			}
			if (old == m.b) {
				return m.a;
			}
			// Example: removing y from M(M(x,y),z) turns M(x,y) into x while z stays, so add(x,z)
			// returns M(x,z).
			BeforeAfterListener a2 = remove(m.a, old);
			BeforeAfterListener b2 = remove(m.b, old);
			if (a2 == m.a && b2 == m.b) {
				return m;
			}
			return add(a2, b2);
		}
		return l;
	}
}
