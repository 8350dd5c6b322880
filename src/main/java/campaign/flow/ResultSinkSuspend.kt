package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий параметр в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
private class ResultSinkSuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {

    /**
     * Метод класса, обрабатывающий параметр
     * @param r Параметр, действие с которым необходимо осуществить
     * */
    suspend fun invokeSinkResult(
        r: CampaignLink.Param.ContentParam
    ) {
        // The ContentParam is passed as a plain CampaignLink.Param; value and type stay the
        // constructor's, so they do not depend on r.
        target.invoke(value, type, r)
    }

}
