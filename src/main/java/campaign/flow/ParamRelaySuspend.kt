package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий параметр в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
private class ParamRelaySuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {

    /**
     * Метод класса, обрабатывающий параметр
     * @param s Строка, не используется
     * @param p Параметр, действие с которым необходимо осуществить
     * */
    suspend fun invokeParamRelay(s: String, p: CampaignLink.Param) {
        // target is an ordinary function, so this call runs to completion without suspending, and
        // anything it throws reaches the caller of invokeParamRelay unchanged.
        target.invoke(value, type, p)
    }
}
