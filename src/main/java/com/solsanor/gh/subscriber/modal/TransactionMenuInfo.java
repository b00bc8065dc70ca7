/*
 * Mutable holder of a module ID and a module name, both null until their setters run.
 */
package com.solsanor.gh.subscriber.modal;

public class TransactionMenuInfo {
	
	private String moduleID=null;
	private String moduleName=null;
	public TransactionMenuInfo() {
		
	}
	public void setmoduleID(String id){
		
		moduleID=id;
		
	}
	public String getmoduleID(){
		
		return moduleID;
		
	}
	/**
	 * This getter starts with a capital G, unlike setmoduleName.
	 */
	public String GetmoduleName(){
		
		return moduleName;
		
	}
	public void setmoduleName(String name){
		
		this.moduleName=name;
		
	}
}
