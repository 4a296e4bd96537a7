package de.daldeto.pshare.processing.xml.deliverable;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this
	 * package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Deliverable }
	 * 
	 */
	public Deliverable createDeliverable() {
		// JAXBContext.newInstance with this package name finds this @XmlRegistry class, and every
		// class in the package is reachable through one of these methods. The ObjectFactory in the
		// response package is a separate class, resolved by its own package name.
		return new Deliverable();
	}

	/**
	 * Create an instance of {@link Deliverable.StringResources }
	 * 
	 */
	public Deliverable.StringResources createDeliverableStringResources() {
		return new Deliverable.StringResources();
	}

	/**
	 * Create an instance of {@link Deliverable.StringResources.StringResource }
	 * 
	 */
	public Deliverable.StringResources.StringResource createDeliverableStringResourcesStringResource() {
		return new Deliverable.StringResources.StringResource();
	}

	/**
	 * Create an instance of {@link Deliverable.Locales }
	 * 
	 */
	public Deliverable.Locales createDeliverableLocales() {
		return new Deliverable.Locales();
	}

	/**
	 * Create an instance of {@link Deliverable.Vecs }
	 * 
	 */
	public Deliverable.Vecs createDeliverableVecs() {
		return new Deliverable.Vecs();
	}

	/**
	 * Create an instance of {@link Deliverable.Vecs.Vec }
	 * 
	 */
	public Deliverable.Vecs.Vec createDeliverableVecsVec() {
		// A new Vec starts with versionNumber 0, which is marshalled as 0 unless it is set.
		return new Deliverable.Vecs.Vec();
	}

	/**
	 * Create an instance of {@link Deliverable.Vecs.Vec.AssociatedMetadata }
	 * 
	 */
	public Deliverable.Vecs.Vec.AssociatedMetadata createDeliverableVecsVecAssociatedMetadata() {
		return new Deliverable.Vecs.Vec.AssociatedMetadata();
	}

	/**
	 * Create an instance of {@link Deliverable.Vecs.Vec.AssociatedMetadata.Mass }
	 * 
	 */
	public Deliverable.Vecs.Vec.AssociatedMetadata.Mass createDeliverableVecsVecAssociatedMetadataMass() {
		return new Deliverable.Vecs.Vec.AssociatedMetadata.Mass();
	}

	/**
	 * Create an instance of {@link Deliverable.Vecs.Vec.AssociatedMetadata.Mass.Mas }
	 * 
	 */
	public Deliverable.Vecs.Vec.AssociatedMetadata.Mass.Mas createDeliverableVecsVecAssociatedMetadataMassMas() {
		// Each call returns a fresh object with null fields and lists that are created on first
		// access. Nothing is shared between calls.
		return new Deliverable.Vecs.Vec.AssociatedMetadata.Mass.Mas();
	}

	/**
	 * Create an instance of {@link Deliverable.GeneralInformation }
	 * 
	 */
	public Deliverable.GeneralInformation createDeliverableGeneralInformation() {
		return new Deliverable.GeneralInformation();
	}

	/**
	 * Create an instance of {@link Deliverable.GeneralInformation.Type }
	 * 
	 */
	public Deliverable.GeneralInformation.Type createDeliverableGeneralInformationType() {
		return new Deliverable.GeneralInformation.Type();
	}

	/**
	 * Create an instance of {@link Deliverable.StringResources.StringResource.StringRepres }
	 * 
	 */
	public Deliverable.StringResources.StringResource.StringRepres createDeliverableStringResourcesStringResourceStringRepres() {
		return new Deliverable.StringResources.StringResource.StringRepres();
	}

	/**
	 * Create an instance of {@link Deliverable.Locales.Locale }
	 * 
	 */
	public Deliverable.Locales.Locale createDeliverableLocalesLocale() {
		return new Deliverable.Locales.Locale();
	}

	/**
	 * Create an instance of {@link Deliverable.Vecs.Vec.AssociatedMetadata.Mass.Mas.Metadata }
	 * 
	 */
	public Deliverable.Vecs.Vec.AssociatedMetadata.Mass.Mas.Metadata createDeliverableVecsVecAssociatedMetadataMassMasMetadata() {
		// A new Metadata starts with mavId 0, which is written as 0 unless it is set.
		return new Deliverable.Vecs.Vec.AssociatedMetadata.Mass.Mas.Metadata();
	}

	/**
	 * Create an instance of {@link Deliverable.GeneralInformation.Class }
	 * 
	 */
	public Deliverable.GeneralInformation.Class createDeliverableGeneralInformationClass() {
		// The qualified return type makes clear this is GeneralInformation.Class, not
		// java.lang.Class.
		return new Deliverable.GeneralInformation.Class();
	}

	/**
	 * Create an instance of {@link Deliverable.GeneralInformation.TdpConfig }
	 * 
	 */
	public Deliverable.GeneralInformation.TdpConfig createDeliverableGeneralInformationTdpConfig() {
		return new Deliverable.GeneralInformation.TdpConfig();
	}

	/**
	 * Create an instance of {@link Deliverable.GeneralInformation.Type.Incremental }
	 * 
	 */
	public Deliverable.GeneralInformation.Type.Incremental createDeliverableGeneralInformationTypeIncremental() {
		return new Deliverable.GeneralInformation.Type.Incremental();
	}

}
