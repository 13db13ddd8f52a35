package app.popup;

/**
 * An entry of a popup list window's own lists, which the spinner's popup leaves empty.
 */
public final class PopupListItem {
}
