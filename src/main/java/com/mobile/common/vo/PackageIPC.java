/*
 * Holds the header values of a package for an IP camera. The class has only setters, and no method
 * here reads any of its fields. Every value is stored as given, with no range checks.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The header of a package (such as a speech file) built for an IP camera.
 */
public class PackageIPC implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cPackagePath;
	private int iChipVersion;
	private int iCompany;
	private int iFileCount;
	private int iIsReboot;
	private int iMainVerification;
	private int iMainVersion;
	private int iPackageType;
	private int iSubVerSion;

	/**
	 * Stores the path string as given; this class does not check that the path exists.
	 */
	public void setcPackagePath(String cPackagePath) {
		this.cPackagePath = cPackagePath;
	}

	public void setiChipVersion(int iChipVersion) {
		this.iChipVersion = iChipVersion;
	}

	public void setiCompany(int iCompany) {
		this.iCompany = iCompany;
	}

	public void setiFileCount(int iFileCount) {
		this.iFileCount = iFileCount;
	}

	public void setiIsReboot(int iIsReboot) {
		this.iIsReboot = iIsReboot;
	}

	public void setiMainVerification(int iMainVerification) {
		this.iMainVerification = iMainVerification;
	}

	public void setiMainVersion(int iMainVersion) {
		this.iMainVersion = iMainVersion;
	}

	public void setiPackageType(int iPackageType) {
		this.iPackageType = iPackageType;
	}

	public void setiSubVerSion(int iSubVerSion) {
		this.iSubVerSion = iSubVerSion;
	}
}
