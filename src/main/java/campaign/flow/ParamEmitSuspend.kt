package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий параметр в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
private class ParamEmitSuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {
    /**
     * Метод класса, обрабатывающий параметр
     * @param s Строка, не используется
     * @param p Параметр, действие с которым необходимо осуществить
     * */
    suspend fun invokeEmitParam(
        s: String, p: CampaignLink.Param
    ) {
        // The stored value and type are sent instead of s, so repeated calls reach target with
        // identical first two arguments and only p varies.
        target.invoke(value, type, p)
    }
}
