/*
 * Adds no members to Component and serves only as a distinct type.
 */
package app.theme;

import app.cache2.Component;

public interface ThemeProvider extends Component {
}
