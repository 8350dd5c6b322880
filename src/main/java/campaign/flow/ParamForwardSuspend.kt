package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий параметр в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
internal class ParamForwardSuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {

    /**
     * Метод класса, обрабатывающий параметр
     * @param s Строка, не используется
     * @param p Параметр, действие с которым необходимо осуществить
     * */
    suspend fun invokeParam(s: String, p: CampaignLink.Param) {
        // The value and type fixed at construction are sent instead of s, so every call reaches
        // target with the same first two arguments and only p varies.
        target.invoke(value, type, p)
    }
}
