/*
 * Six string ids (orgId, plmId, prmId, pvmId, subPrmId, unitId) held in StudyControl. When it is
 * set, StudyServiceManager serializes the whole object with fastjson into the platform request
 * parameter, so these property names become the JSON keys.
 */
package com.hb.studycontrol.net.model.study;

import java.io.Serializable;

/**
 * 业务平台信息，随学习记录上报
 */
public class PlatformModel implements Serializable {

	private String orgId;
	private String plmId;
	private String prmId;
	private String pvmId;
	private String subPrmId;
	private String unitId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getPlmId() {
		return plmId;
	}

	public void setPlmId(String plmId) {
		this.plmId = plmId;
	}

	public String getPrmId() {
		return prmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public String getPvmId() {
		return pvmId;
	}

	public void setPvmId(String pvmId) {
		this.pvmId = pvmId;
	}

	public String getSubPrmId() {
		return subPrmId;
	}

	public void setSubPrmId(String subPrmId) {
		this.subPrmId = subPrmId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
}
