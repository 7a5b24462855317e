package component;

/**
 * Base of the app's shared components.
 */
public class BaseComponent {
}
