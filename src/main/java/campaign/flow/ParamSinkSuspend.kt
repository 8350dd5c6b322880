package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий параметр в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
private class ParamSinkSuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {

    /**
     * Метод класса, обрабатывающий параметр
     * @param s Строка, не используется
     * @param p Параметр, действие с которым необходимо осуществить
     * */
    suspend fun invokeSinkParam(
        s: String, p: CampaignLink.Param
    ) {
        // The stored value and type replace the incoming s, so target sees the same first two
        // arguments on every call and only p differs.
        target.invoke(value, type, p)
    }

}
