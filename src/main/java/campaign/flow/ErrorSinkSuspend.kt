package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий ошибку в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
internal class ErrorSinkSuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {

    /**
     * Метод класса, обрабатывающий параметр
     * @param e Ошибка, действие с которой необходимо осуществить
     * */
    suspend fun invokeSinkError(
        e: CampaignLink.Param.JsonBased.Error
    ) {
        // The error is handed to target as a CampaignLink.Param, next to the value and type fixed
        // when this object was created.
        target.invoke(value, type, e)
    }

}
