/**
 * Base for objects kept in the engine's actor registry: register, unregister and isRegistered act
 * on that registry, while update and dispatchEvent are empty hooks.
 */
public class Actor {

	public static Actor of(Object o) {
		return (Actor)o;
	}

	public void update(int time, int delta) {
	}

	public final void register() {
		Engine.getActorRegistry().addElement(this);
	}

	public final void unregister() {
		Engine.getActorRegistry().removeElement(this);
	}

	public void dispatchEvent(int eventType, boolean outbound, GameEvent payload) {
	}

	public final boolean isRegistered() {
		return Engine.getActorRegistry().contains(this);
	}
}
