package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, вызывающий приостанавливаемую функцию без аргументов
 * @property callback Вызываемая приостанавливаемая функция
 * */
private class PairCallbackSuspend(
    private val callback: suspend () -> Unit
) {

    /**
     * Метод класса, вызывающий функцию; аргументы не используются
     * @param s1 Первая строка, не используется
     * @param s2 Вторая строка, не используется
     * @param p Параметр, не используется
     * */
    suspend fun invokePairCallback(
        s1: String,
        s2: String,
        p: CampaignLink.Param
    ) {
        // callback is itself a suspend function, so unlike the other forwarders here this call may
        // suspend; none of s1, s2 or p reaches it.
        callback.invoke()
    }

}
