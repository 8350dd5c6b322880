package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий параметр в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
private class ParamDispatchSuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {

    /**
     * Метод класса, обрабатывающий параметр
     * @param s Строка, не используется
     * @param p Параметр, действие с которым необходимо осуществить
     * */
    suspend fun invokeDispatchParam(
        s: String,
        p: CampaignLink.Param
    ) {
        // This call never suspends, since target is an ordinary function; an exception thrown by
        // target propagates unchanged to whoever called invokeDispatchParam.
        target.invoke(value, type, p)
    }

}
