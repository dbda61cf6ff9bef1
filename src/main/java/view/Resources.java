package view;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Transport and manage resources from the jar. Icons denote elements of GOJA's
 * class diagram. These icons are used for both the class editor and the outline
 * view.
 * 
 */
public abstract class Resources {

	/**
	 * Every path is relative to the classpath root and has no leading slash, because getURL
	 * resolves through the class loader.
	 */
	private static final String Resources = "resources";

	// ICONS

	private static final String UsedIcon = Resources + "/used.gif";

	private static final String FieldIcon = Resources + "/field.gif";

	private static final String FieldSetIcon = Resources + "/fieldSet.gif";

	private static final String OperationIcon = Resources + "/method.gif";

	private static final String PersistentIcon = Resources
			+ "/persistent.gif";

	private static final String PersistentAbstractIcon = Resources
			+ "/persistentAbstract.gif";

	private static final String InterfaceIcon = Resources
			+ "/interface.gif";

	private static final String ActiveInterfaceIcon = Resources
			+ "/activeInterface.gif";

	private static final String ClassIcon = Resources
			+ "/class.gif";

	private static final String ClassAbstractIcon = Resources
			+ "/classAbstract.gif";

	private static final String ServerIcon = Resources
			+ "/server.gif";

	private static final String ServerAbstractIcon = Resources
			+ "/serverAbstract.gif";

	private static final String ExceptionIcon = Resources + "/exception.gif";

	// FOR SPLASH SCREEN
	private static final String Splash = Resources + "/gojaSplash.jpg";

	// APPLICATION ICON
	private static final String Icon = Resources + "/logo.jpg";

	/**
	 * Returns the 'used' icon.
	 */
	public static Icon getUsedIcon() {
		// Each call loads a new ImageIcon; nothing is cached.
		return new ImageIcon(getURL(UsedIcon));
	}

	/**
	 * Returns the field icon.
	 */
	public static Icon getFieldIcon() {
		return new ImageIcon(getURL(FieldIcon));
	}

	/**
	 * Returns the field set icon.
	 */
	public static Icon getFieldSetIcon() {
		return new ImageIcon(getURL(FieldSetIcon));
	}

	/**
	 * Returns the operation icon.
	 */
	public static Icon getOperationIcon() {
		return new ImageIcon(getURL(OperationIcon));
	}

	/**
	 * Returns the persistent icon.
	 */
	public static Icon getPersistentIcon() {
		return new ImageIcon(getURL(PersistentIcon));
	}

	/**
	 * Returns the abstract persistent icon.
	 */
	public static Icon getPersistentAbstractIcon() {
		return new ImageIcon(getURL(PersistentAbstractIcon));
	}

	/**
	 * Returns the interface icon.
	 */
	public static Icon getInterfaceIcon() {
		return new ImageIcon(getURL(InterfaceIcon));
	}

	/**
	 * Returns the active interface icon.
	 */
	public static Icon getActiveInterfaceIcon() {
		return new ImageIcon(getURL(ActiveInterfaceIcon));
	}

	/**
	 * Returns the class icon.
	 */
	public static Icon getClassIcon() {
		return new ImageIcon(getURL(ClassIcon));
	}

	/**
	 * Returns the abstract class icon.
	 */
	public static Icon getClassAbstractIcon() {
		return new ImageIcon(getURL(ClassAbstractIcon));
	}

	/**
	 * Returns the server icon.
	 */
	public static Icon getServerIcon() {
		return new ImageIcon(getURL(ServerIcon));
	}

	/**
	 * Returns the abstract server icon.
	 */
	public static Icon getServerAbstractIcon() {
		return new ImageIcon(getURL(ServerAbstractIcon));
	}

	/**
	 * Returns the exception icon.
	 */
	public static Icon getExceptionIcon() {
		return new ImageIcon(getURL(ExceptionIcon));
	}

	/**
	 * Returns the URL of the splash screen image.
	 */
	public static URL getSplashImageURL() {
		// The result is null if the image is not on the classpath.
		return getURL(Splash);
	}

	/**
	 * Returns the URL of the application icon.
	 */
	public static URL getIconURL() {
		// The result is null if the image is not on the classpath.
		return getURL(Icon);
	}

	/**
	 * Return the restriction icon
	 * 
	 * @return always null, there is no restriction icon
	 */
	public static Icon getRestrictionIcon() {
		// Callers must cope with a null icon.
		return null;
	}

	/**
	 * ClassLoader.getResource returns null when the path is not found.
	 */
	private static URL getURL(String path) {
		return Resources.class.getClassLoader().getResource(path);
	}

	// just to prevent instantiation
	private Resources() {
	}
}
