/*
 * Holds one selectable option: a display label, its value, selection state, description and a free
 * tag.
 */
package unnamed;

public class OptionEntry {
  public String label;
  public Object value;
  public boolean selected;
  public String description;
  
  public Object tag = null;

  public String getLabel() { return label; }
  
  public Object getValue() { return value; }
  
  public boolean isSelected() { return selected; }
}
