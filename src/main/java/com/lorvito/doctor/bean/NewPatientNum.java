/*
 * Class with no fields or methods, so an instance holds no data of its own.
 */
package com.lorvito.doctor.bean;

public class NewPatientNum {
}
