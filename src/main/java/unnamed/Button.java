package unnamed;

/**
 * Action that shuts the program down.
 */
public final class Button extends BaseForm {
}
