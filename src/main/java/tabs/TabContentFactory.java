/*
 * Builds a TabsBlockFactory for a given TabsFeature.
 */
package tabs;

public interface TabContentFactory
{
    TabsBlockFactory create(final TabsFeature p0);
}
