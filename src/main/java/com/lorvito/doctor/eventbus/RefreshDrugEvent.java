/*
 * Field-less event; DrugInfoActivity posts it after a drug-box add or removal succeeds.
 */
package com.lorvito.doctor.eventbus;

public class RefreshDrugEvent {
}
