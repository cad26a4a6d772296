/*
 * Empty BaseForm subclass adding no members; everything is inherited from BaseForm.
 */
package unnamed;

public final class Spacer extends BaseForm {
}
