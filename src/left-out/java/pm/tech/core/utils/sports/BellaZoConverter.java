package pm.tech.core.utils.sports;

import C9.g_2;

public interface BellaZoConverter {
    Object convertOdds(OddsFormatter.BellaZo bellaZo, Z8.b_2 continuation);

    g_2 getOddsFormatter();
}
