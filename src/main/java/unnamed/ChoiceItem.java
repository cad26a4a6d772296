/*
 * Holds a name with parallel choice and alias arrays, set once in the constructor; the getters
 * return those same arrays, not copies.
 */
package unnamed;

public final class ChoiceItem extends BaseForm {
    private String name;
   private String[] choices;
   private String[] aliases;

public ChoiceItem(String name, String[] choices, String[] aliases) {
        this.name = name;
        this.choices = choices;
        this.aliases = aliases;
 }

  public final String getName() {
 	return name;
  }

   public final String[] getChoices() {
   	return choices;
   }

   public final String[] getAliases() {
 	return aliases;
   }
  }
