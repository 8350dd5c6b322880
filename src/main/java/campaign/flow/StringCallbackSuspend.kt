package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий строку в функцию обработки
 * @property callback Функция, которой необходимо обработать строку
 * */
private class StringCallbackSuspend(
    private val callback: (String) -> Unit
) {

    /**
     * Метод класса, обрабатывающий строку
     * @param s1 Строка, передаваемая в функцию обработки
     * @param s2 Параметр, не используется
     * */
    suspend fun invokeStringCallback(
        s1: String,
        s2: CampaignLink.Param
    ) {
        // Only s1 is passed on; s2 never reaches callback, so callback cannot see which param came
        // with the string.
        callback.invoke(s1)
    }

}
