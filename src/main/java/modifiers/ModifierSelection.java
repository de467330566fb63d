package modifiers;

/** The modifiers chosen for a menu item; the store menu issue gives it its fields. */
public class ModifierSelection {
}
