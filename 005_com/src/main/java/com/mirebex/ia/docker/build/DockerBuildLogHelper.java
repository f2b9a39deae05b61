/*
 * Builds one run's log as a JAXB object tree and writes it as formatted XML. One lazily created
 * instance is shared. Callers must set a location, and must call setDockerBuildStarted before any
 * configuration or error call, because those read the build instance it creates. Each
 * configuration's start and end calls must come in pairs; entries are keyed in a map by the
 * configuration object between them.
 */
package com.mirebex.ia.docker.build;

import com.mirebex.ia.docker.log.jaxb.BuildStatusType;
import com.mirebex.ia.docker.log.jaxb.ContainerBuildConfigurationType;
import com.mirebex.ia.docker.log.jaxb.ContainerBuildInstanceType;
import com.mirebex.ia.docker.log.jaxb.ContainerBuildLogType;
import com.mirebex.ia.docker.log.jaxb.ObjectFactory;
import com.mirebex.ia.docker.log.jaxb.OtherErrorsType;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import unnamed.ProjectManager;

public class DockerBuildLogHelper
{
	/**
	 * Static, but reassigned whenever the constructor runs.
	 */
	private static ObjectFactory	objectFactory;
	private static JAXBContext		jaxbContext;

	private ContainerBuildLogType	buildLog;

	/**
	 * Holds an entry only between a configuration's start and end calls; keys rely on the
	 * configuration's equals and hashCode.
	 */
	private Map<DockerContainerBuildConfiguration, ContainerBuildConfigurationType>	configDetails	= new HashMap<DockerContainerBuildConfiguration, ContainerBuildConfigurationType>();

	private File							logLocation	= null;
	
	private static DockerBuildLogHelper instance = null;

	private DockerBuildLogHelper()
	{
		objectFactory = new ObjectFactory();
		// The root log object lives as long as the singleton and is reused by later runs.
		buildLog = objectFactory.createContainerBuildLogType();
	}
	
	/**
	 * Returns an instance of the {@link DockerBuildLogHelper} class
	 * @return {@link DockerBuildLogHelper}
	 */
	public static DockerBuildLogHelper getInstance()
	{
		if(instance == null)
			instance = new DockerBuildLogHelper();
		
		return instance;
	}

	/**
	 * Throws IOException when no location has been set. It replaces the file, builds a new
	 * JAXBContext on every call, and writes indented output.
	 */
	public void writeBuildLog() throws JAXBException, IOException
	{
		if (logLocation == null)
			throw new IOException("Container Build Log location not initialized");
		if (logLocation.exists())
			logLocation.delete();
		logLocation.createNewFile();
		jaxbContext = JAXBContext.newInstance(ContainerBuildLogType.class);
		Marshaller marshaller = jaxbContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.marshal(buildLog, logLocation);
	}

	private String getCurrentTimeAsString(Calendar calendar)
	{
		// Month/day/year with a 24-hour clock, to the second.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * One timestamp serves as both the log's creation time and the build start. The new build
	 * instance replaces any from an earlier run, so each written log holds one build.
	 */
	public void setDockerBuildStarted(Installer curInstaller)
	{
		Calendar timestamp = GregorianCalendar.getInstance();
		buildLog.setCreated(getCurrentTimeAsString(timestamp));

		ContainerBuildInstanceType containerBuildInstance = objectFactory.createContainerBuildInstanceType();
		containerBuildInstance.setNameOfProject(curInstaller.getInstallerInfoData().getProductName());
		containerBuildInstance.setPathOfProjectFile(curInstaller.getProjectFile().getAbsolutePath());
		containerBuildInstance.setBuildBegin(getCurrentTimeAsString(timestamp));
		buildLog.setContainerBuildInstance(containerBuildInstance);
	}

	public void setDockerBuildEnded()
	{
		Calendar timestamp = GregorianCalendar.getInstance();
		ContainerBuildInstanceType containerBuildLog = buildLog.getContainerBuildInstance();
		containerBuildLog.setBuildEnd(getCurrentTimeAsString(timestamp));
	}

	/**
	 * Adds the configuration's entry to the XML list and remembers it in the map for the later
	 * status and end calls.
	 */
	public void setDockerConfigurationBuildStarted(DockerContainerBuildConfiguration config)
	{
		Calendar timestamp = GregorianCalendar.getInstance();
		ContainerBuildInstanceType containerBuildLog = buildLog.getContainerBuildInstance();
		ContainerBuildConfigurationType configType = objectFactory.createContainerBuildConfigurationType();
		configType.setConfigurationBuildBegin(getCurrentTimeAsString(timestamp));
		configType.setNameOfContainerConfiguration(config.getNameOfConfiguration());
		containerBuildLog.getContainerBuildConfiguration().add(configType);
		configDetails.put(config, configType);
	}

	/**
	 * Must follow setDockerConfigurationBuildStarted for the same configuration, since the entry
	 * comes from the map. The first call creates four empty message lists; later calls replace the
	 * status and append messages.
	 */
	public void setDockerConfigurationBuildStatus(DockerContainerBuildConfiguration config, String status, List<String> fatalErrors,
			List<String> errors, List<String> warnings, List<String> misc)
	{
		ContainerBuildConfigurationType configType = configDetails.get(config);
		BuildStatusType statusType = configType.getBuildStatus();
		if (statusType == null)
		{
			statusType = objectFactory.createBuildStatusType();
			configType.setBuildStatus(statusType);
			statusType.setErrors(objectFactory.createMessagesType());
			statusType.setFatalErrors(objectFactory.createMessagesType());
			statusType.setWarnings(objectFactory.createMessagesType());
			statusType.setInfos(objectFactory.createMessagesType());
		}
		statusType.setStatus(status);
		statusType.getWarnings().getMessage().addAll(warnings);
		statusType.getFatalErrors().getMessage().addAll(fatalErrors);
		statusType.getInfos().getMessage().addAll(misc);
		statusType.getErrors().getMessage().addAll(errors);
	}

	/**
	 * Stamps the end time and drops the map entry, so status calls for this configuration after
	 * this point cannot find it.
	 */
	public void setDockerConfigurationBuildEnded(DockerContainerBuildConfiguration config)
	{
		Calendar timestamp = GregorianCalendar.getInstance();
		ContainerBuildConfigurationType configType = configDetails.get(config);
		configType.setConfigurationBuildEnd(getCurrentTimeAsString(timestamp));
		configDetails.remove(config);
	}

	/**
	 * The other-errors section is created on first use; a build instance must already exist.
	 */
	public void addOtherErrors(String error)
	{
		ContainerBuildInstanceType containerBuildLog = buildLog.getContainerBuildInstance();
		OtherErrorsType otherErrors = containerBuildLog.getOtherErrors();
		if (otherErrors == null)
		{
			otherErrors = objectFactory.createOtherErrorsType();
			buildLog.getContainerBuildInstance().setOtherErrors(otherErrors);
			otherErrors.setErrors(objectFactory.createMessagesType());
		}
		otherErrors.getErrors().getMessage().add(error);
	}

	/**
	 * Standalone harness. It reads the log and project paths from the docker.harness.log and
	 * docker.harness.project system properties, loads the project, and logs a start and end for
	 * its first configuration with half-second pauses. It then writes the log and exits.
	 */
	public static void main(String[] args)
	{
		try
		{
			DockerBuildLogHelper logHelper = DockerBuildLogHelper.getInstance();
			File logLocation = new File(System.getProperty("docker.harness.log", "D:\\abc.xml"));
			logHelper.initLogLocation(logLocation);
			Installer installer = ProjectManager.loadProject(null, new File(System.getProperty("docker.harness.project", "D:\\IA Projects\\cancel\\cancel.iap_xml")), new File(System.getProperty("java.io.tmpdir")), false);
			logHelper.setDockerBuildStarted(installer);
			Thread.currentThread().sleep(500);
			logHelper.setDockerConfigurationBuildStarted((DockerContainerBuildConfiguration) installer.getDockerContainerBuildConfigurations().get(0));
			Thread.currentThread().sleep(500);
			logHelper.setDockerConfigurationBuildEnded((DockerContainerBuildConfiguration) installer.getDockerContainerBuildConfigurations().get(0));
			logHelper.setDockerBuildEnded();
			logHelper.writeBuildLog();
			System.exit(0);
		}
		catch (JAXBException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before writeBuildLog.
	 */
	public void initLogLocation(File logLocation)
	{
		this.logLocation = logLocation;
	}

	public File getLogLocation()
	{
		return logLocation;
	}

}
