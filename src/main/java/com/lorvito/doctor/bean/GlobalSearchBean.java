/*
 * Groups three result lists of different element types in one Serializable object. Each list is
 * null until its setter runs, and the setter keeps the caller's list reference rather than a copy,
 * so later changes to that list show through the getter.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalSearchBean implements Serializable
{
	private List<Drug> drugslist;

	public List<GlobalSearchDoctorBean> getDoctorList()
	{
		return doctorList;
	}

	public void setDoctorList(List<GlobalSearchDoctorBean> doctorList)
	{
		this.doctorList = doctorList;
	}

	private List<GlobalSearchDoctorBean> doctorList;
	private List<PatientChannelBean> newslist;

	public List<Drug> getDrugslist()
	{
		return drugslist;
	}

	public void setDrugslist(List<Drug> drugslist)
	{
		this.drugslist = drugslist;
	}

	public List<PatientChannelBean> getNewslist()
	{
		return newslist;
	}

	public void setNewslist(List<PatientChannelBean> newslist)
	{
		this.newslist = newslist;
	}
}
