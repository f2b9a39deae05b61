/*
 * Holds one RAIRSpecification; only code in this package can create an instance, through the
 * protected constructor.
 */
package com.zerog.ia.auto.project;

public final class I5OSPlatform
{
	private RAIRSpecification RAIRSpec;

	protected I5OSPlatform()
	{
		//Empty Constructor
	}

	public void setRAIRSpec(RAIRSpecification RAIRSpec)
	{
		this.RAIRSpec = RAIRSpec;
	}

	public RAIRSpecification getRAIRSpec()
	{
		return RAIRSpec;
	}
}
