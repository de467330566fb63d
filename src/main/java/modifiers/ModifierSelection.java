package modifiers;

/** The modifiers chosen for a menu item. */
public class ModifierSelection {
}
