package ch.quadetia.util;

/**
 * holds one instance implementing the <code>ResourceAccessInterface</code>.
 */
public class ResourceAccessFactory {

	/**
	 * This single static holder is not synchronized. It is meant to be set once before any reader
	 * calls getResourceAccessImpl.
	 */
	private static ResourceAccessFactory instance = null;

	private ResourceAccessInterface resourceAccess;


	/**
	 * creates initialized instance holding <code>resourceAccess</code>
	 */
	private ResourceAccessFactory(ResourceAccessInterface resourceAccess) {
		this.resourceAccess = resourceAccess;
	}


	/**
	 * creates an instance holding <code>resourceAccess</code>, replacing any existing one.
	 */
	public static void createFactory(ResourceAccessInterface resourceAccess) {
		Debug.check(resourceAccess != null, "ResourceAccessFactory.createFactory: resourceAccess == null");

		// A second call replaces the held instance. Later lookups return the new one.
		instance = new ResourceAccessFactory(resourceAccess);
	}


	/**
	 * obtains held <code>ResourceAccessInterface</code> Object - if instance already created.
	 */
	public static ResourceAccessInterface getResourceAccessImpl() {
		// createFactory must have run first.
		Debug.check(instance != null, "ResourceAccessFactory.getResourceAccessImpl: instance not yet created");

		return instance.resourceAccess;
	}
}
