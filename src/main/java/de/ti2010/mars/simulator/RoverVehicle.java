/*
 * Builds and drives a six-wheeled rover. buildRoverNode loads every body, wheel and arm part as a
 * mesh from one Blender file, gives each part a texture, creates a flashlight and a physics
 * element, and puts the body, the six wheels and a two-joint drill arm under one parent node. The
 * key handlers only set or clear boolean flags, and mouse events turn the active camera. update()
 * reads those flags to apply engine force, brakes and steering to the physics element and to step
 * the arm angles. updateChanged() copies the physics transforms of the body and wheels back into
 * the nodes and then runs drill(), a small state machine that controls the arm flags while a drill
 * is in progress. The constructor must run first, then buildRoverNode with a JBulletWorld, and
 * only then update or updateChanged, since both use the physics element created during the build.
 */
package de.ti2010.mars.simulator;

import de.ti2010.mars.assets.core.Asset;
import de.ti2010.mars.assets.core.Composite;
import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.AssetLoader;
import de.ti2010.mars.assets.io.MeshDescriptor;
import de.ti2010.mars.assets.io.TextureDescriptor;
import de.ti2010.mars.gfx.core.NativeMesh;
import de.ti2010.mars.gfx.core.NativeTexture;
import de.ti2010.mars.gfx.core.NativeVertexBuffer;
import de.ti2010.mars.gfx.core.impl.NativeObjectFactory;
import de.ti2010.mars.input.KeyEvent;
import de.ti2010.mars.input.MouseEvent;
import de.ti2010.mars.io.Source;
import de.ti2010.mars.physics.core.AbstractElementFactory;
import de.ti2010.mars.physics.core.RoverElement;
import de.ti2010.mars.physics.core.WorldElement;
import de.ti2010.mars.physics.jbullet.JBulletAbstractRaycastVehicleElementRepresentation;
import de.ti2010.mars.physics.jbullet.JBulletWorld;
import de.ti2010.mars.scene.Camera;
import de.ti2010.mars.scene.GeometryNode;
import de.ti2010.mars.scene.GroupNode;
import de.ti2010.mars.scene.Node;
import de.ti2010.mars.simulator.assets.Flashlight;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import org.lwjgl.input.Keyboard;

public class RoverVehicle implements PhysicsEntity, Controller {
	/** Alle Texturen des Rovers */
	private Composite roverTextures = new Composite("Textures");
	
	/**
	 * Scene node of the flashlight made by buildFlashLight; buildRoverNode adds it to the body
	 * node so it moves with the rover.
	 */
	private Node roverLight = null;
	/**
	 * Light whose intensity switchFlashlight sets; every buildFlashLight call replaces it, so
	 * switching always acts on the light built last.
	 */
	private Flashlight flashlight = null;
	/**
	 * True while the flashlight is on; the F key flips it together with the light intensity and
	 * the headlight texture.
	 */
	private boolean fl_status = false;

	/**
	 * Set by the B key only when the rover is nearly stationary. While true, arm keys are ignored,
	 * update() neither accelerates nor reverses, and drill() drives the arm flags until it clears
	 * this flag again.
	 */
	private boolean startDrill		= false;
	/**
	 * State of drill(): -1 brings every arm angle back to about zero, 0 starts lowering, 1 waits
	 * until the arm is below -50 degrees, and 2 raises it back. drill() resets it to -1 at the
	 * end.
	 */
	private int drillStep			= -1;
	/**
	 * Body translation recorded when a drill reaches its lowest point; getLastDrillPosition hands
	 * it out once and then clears it to null.
	 */
	private Vector3f lastDrillPosition = null;
	/**
	 * Root returned by buildRoverNode. The body and the six wheels are siblings under it, so the
	 * wheel transforms from the physics are not combined with the body transform.
	 */
	private GroupNode roverParentNode	= new GroupNode("roverParentNode");
	/**
	 * Holds the body parts, the light, four cameras and the arm chain; updateChanged moves all of
	 * them as one piece through this node's transform.
	 */
	private GroupNode roverNodeBody		= new GroupNode("roverNodeBody");
	/**
	 * These placeholder geometry nodes are replaced by the loaded parts in buildRoverVehicle,
	 * which runs before buildRoverNode adds the fields to the graph, so the placeholders never
	 * appear in the scene.
	 */
	private GeometryNode roverNodeAkku							= new GeometryNode("roverNodeAkku");
	private GeometryNode roverNodeAkku_Aufbau					= new GeometryNode("roverNodeAkku_Aufbau");
	private GeometryNode roverNodeFahrwerk						= new GeometryNode("roverNodeFahrwerk");
	private GeometryNode roverNodeFischaugen					= new GeometryNode("roverNodeFischaugen");
	private GeometryNode roverNodeKabel							= new GeometryNode("roverNodeKabel");
	private GeometryNode roverNodeKameras						= new GeometryNode("roverNodeKameras");
	private GeometryNode roverNodeMast_Halterung				= new GeometryNode("roverNodeMast_Halterung");
	private GeometryNode roverNodeMast_Kopf						= new GeometryNode("roverNodeMast_Kopf");
	private GeometryNode roverNodeMast_Kopf_Linsen				= new GeometryNode("roverNodeMast_Kopf_Linsen");
	private GeometryNode roverNodeNaben							= new GeometryNode("roverNodeNaben");
	private GeometryNode roverNodeRadaufhaengungen				= new GeometryNode("roverNodeRadaufhaengungen");
	private GeometryNode roverNodeRover							= new GeometryNode("roverNodeRover");
	private GeometryNode roverNodeScheinwerfer					= new GeometryNode("roverNodeScheinwerfer");
	private GeometryNode roverNodeSchild						= new GeometryNode("roverNodeSchild");
	private GeometryNode roverNodeSchrauben						= new GeometryNode("roverNodeSchrauben");
	private GeometryNode roverNodeSolarzelle					= new GeometryNode("roverNodeSolarzelle");
	private GeometryNode roverNodeWheel1						= new GeometryNode("roverNodeWheel1");
	private GeometryNode roverNodeWheel2						= new GeometryNode("roverNodeWheel2");
	private GeometryNode roverNodeWheel3						= new GeometryNode("roverNodeWheel3");
	private GeometryNode roverNodeWheel4						= new GeometryNode("roverNodeWheel4");
	private GeometryNode roverNodeWheel5						= new GeometryNode("roverNodeWheel5");
	private GeometryNode roverNodeWheel6						= new GeometryNode("roverNodeWheel6");
	/**
	 * Arm chain: first rotations, first translations, second rotations, second translations, each
	 * a child of the one before. The first-part geometry sits under the first translations and the
	 * tool geometry under the second, so the tool follows both joints.
	 */
	private GroupNode roverNodeClamshellFirstPartRotations			= new GroupNode("roverNodeClamshellFirstPartRotations");
	private GroupNode roverNodeClamshellFirstPartTranslations		= new GroupNode("roverNodeClamshellFirstPartTranslations");
	private GeometryNode roverNodeClamshellFirstPartGeometry 	= new GeometryNode("roverNodeClamshellFirstPartGeometry");
	private GroupNode roverNodeClamshellSecondPartRotations		 	= new GroupNode("roverNodeClamshellSecondPartRotations");
	private GroupNode roverNodeClamshellSecondPartTranslations		= new GroupNode("roverNodeClamshellSecondPartTranslations");
	private GeometryNode roverNodeClamshellSecondPartGeometry	= new GeometryNode("roverNodeClamshellSecondPartGeometry");

	/** Parameter:	Entsprechende physikalische Representation (PhysicsEngine) */
	private RoverElement gre = null;

	// Instanzvariablen, welche die verschiedenen Kameras an der MArs-Rover-Simulation beinhalten
	private Camera aktiveCamera;
	/**
	 * Cameras set up in the constructor. The keys 1 to 4 choose which one aktiveCamera refers to;
	 * menuCamera is only attached to the body and is never selected here.
	 */
	private Camera frontCamera;
	private Camera topCamera;
	private Camera backCamera;
	private Camera clamshellCamera;
	private Camera menuCamera;
	
	/**
	 * Metres accumulated over all getDrivenDistance calls.
	 */
	private float drivenDistance = 0;
	/**
	 * Time of the previous getDrivenDistance call in milliseconds; buildRoverVehicle sets it
	 * first, so the first interval starts at build time.
	 */
	private long lastTimestampForDistance = 0;
	/**
	 * Only used inside getDrivenDistance, as the time of the current call.
	 */
	private long timestampForDistance = 0;
	/**
	 * Counts drills that reached the bottom of their stroke in drill().
	 */
	private int numDrills;
	
	/**
	 * Driving and arm flags: keyPressed sets them, keyReleased clears them and update() reads them
	 * on each call. During a drill, drill() also writes the arm flags.
	 */
	private boolean steeringLeft;
	private boolean steeringRight;
	private boolean accelerating;
	private boolean decelerating;
	private boolean reversing;
	private boolean clamshellFirstPartMovUp;
	private boolean clamshellFirstPartMovDown;
	private boolean clamshellFirstPartMovLeft;
	private boolean clamshellFirstPartMovRight;
	private boolean clamshellFirstPartRotLeft;	//Rotation um den Roboterarm
	private boolean clamshellFirstPartRotRight;
	private boolean clamshellSecondPartMovUp;
	private boolean clamshellSecondPartMovDown;
	/**
	 * Current arm joint angles in radians, all starting at 0. update() changes each one by 0.005
	 * per call while its flag is set and rebuilds the joint rotations from them.
	 */
	private float clamshellFirstPartAngleMovUpDown;
	private float clamshellFirstPartAngleMovLeftRight;
	private float clamshellFirstPartAngleRotLeftRight;
	private float clamshellSecondPartAngleMovUpDown;
	
	// TODO: Werte noch an Model anpassen
	private float clamshellFirstPartAngleMovUpDownMax = (float) Math.toRadians(50.0f);
	/**
	 * Joint limits in radians. 50 degrees is about 0.873, so a joint starting at 0 needs about 175
	 * update calls of 0.005 to reach it. Up or right motion stops at the limit, while down or left
	 * motion stops once the magnitude exceeds the limit by about 0.01.
	 */
	private float clamshellFirstPartAngleMovLeftRightMax = (float) Math.toRadians(65.0f);
	private float clamshellFirstPartAngleRotLeftRightMax = (float) Math.toRadians(90.0f);
	private float clamshellSecondPartAngleMovUpDownMax = (float) Math.toRadians(65.0f);
	
	// Hilfsmatrizen fuer die Transformationen des Drill-Arms
	Matrix4f tempFirstPart = new Matrix4f();
	/**
	 * Scratch matrices reused by every update() call for the joint rotations and their products.
	 */
	Matrix4f tempSecondPart = new Matrix4f();
	Matrix4f tempRotXFirstPart = new Matrix4f();
	Matrix4f tempRotYFirstPart = new Matrix4f();
	Matrix4f tempRotZFirstPart = new Matrix4f();
	Matrix4f tempRotXSecondPart = new Matrix4f();

	
	/**
	 * cstr
	 */
	public RoverVehicle(Camera frontCamera, Camera topCamera, Camera backCamera, Camera clamshellCamera, Camera menuCamera) {
		// Front-Kamera inizialisieren
		this.frontCamera = frontCamera;
		// Mounting offset relative to the body node that this camera is attached to in
		// buildRoverNode; y is the height.
		this.frontCamera.setPosition(new Vector3f(0.0f, 1.2f, -0.8f));									// Einbauposition mit Vektor, y entspricht hierbei der Höhe
		this.frontCamera.setPitchOffset(-0.4f);
		// Yaw and pitch ranges of zero width, so this view keeps only its fixed pitch offset.
		this.frontCamera.setMinYaw(0.0f);																//Begrenzung der Bewegung im Yaw (einfacher Look Around Modus)
		this.frontCamera.setMaxYaw(0.0f);
		this.frontCamera.setMinPitch(0.0f);																//Begrenzung der Bewegung im Pitch
		this.frontCamera.setMaxPitch(0.0f);
		
		// Back-Kamera inizialisieren
		this.backCamera = backCamera;
		// Mounted low at the rear. The yaw offset of pi turns it backwards, and the ranges of plus
		// or minus 0.3 yaw and 0.2 pitch, together with a very low mouse sensitivity, allow only
		// slight looking around.
		this.backCamera.setPosition(new Vector3f(0.0f, -0.45f, 0.5f));
		this.backCamera.setYawOffset((float)Math.PI);
		this.backCamera.setPitchOffset(0.1f);
		this.backCamera.setMinYaw(-0.3f);
		this.backCamera.setMaxYaw(0.3f);
		this.backCamera.setMinPitch(-0.2f);
		this.backCamera.setMaxPitch(0.2f);
		this.backCamera.setMouseSensitivity(0.0001f);
		
		// Top-Kamera inizialisieren
		this.topCamera = topCamera;
		// The top camera gets no mounting position. handle() zooms it with the mouse wheel between
		// distances 5 and 40 from the rover origin, starting at 15, and turns it with yaw and
		// pitch.
		this.topCamera.setYaw(0.0f);
		this.topCamera.setPitch(0.4f);
		this.topCamera.setMinPitch(0.0f);
		this.topCamera.setMaxPitch(1.6f);
		this.topCamera.setMinDistance(5.0f);											// Minimale Distanz der Kamera zum Rover-Ursprung (Mittelpunkt)
		this.topCamera.setMaxDistance(40.0f);											// Maximale Distanz zum Rover-Ursprung (Mittelpunkt)
		this.topCamera.setDistance(15.0f);
		
		// Clamshell-Kamera inizialisieren
		this.clamshellCamera = clamshellCamera;
		this.clamshellCamera.setPosition(new Vector3f(0.0f, -0.3f, 0.0f));
		this.clamshellCamera.setPitchOffset(-0.4f);
		this.clamshellCamera.setMinYaw(0.0f);															//Begrenzung der Bewegung im Yaw (einfacher Look Around Modus)
		this.clamshellCamera.setMaxYaw(0.0f);
		this.clamshellCamera.setMinPitch(0.0f);
		this.clamshellCamera.setMaxPitch(0.0f);
		
		// Menue-Kamera inizialisieren
		this.menuCamera = menuCamera;
		
		// Festlegen der Standard-Kamera
		aktiveCamera = frontCamera;
		
	}
	
	/**
	 * Erzeugt alle Part-Nodes des Rovers und fuegt sie direkt zu den entsprechenden Instanzvariablen hinzu
	 */
	//TODO: Komplettes Rover Scene Graph auslagern
	public void buildRoverVehicle() {
		
		// Path relative to the working directory; every body, wheel and arm part below is read
		// from this one file.
		String modelPath = "/res/models/rover/S.N.I.C.K.E.R.S.blend";
		
		Source source = null;
		try {
			// Builds an absolute file URI from user.dir: backslashes become forward slashes and a
			// leading slash is added, so a working directory C:\sim gives the path
			// /C:/sim/res/models/... . If the URI is invalid, the trace is printed, source stays
			// null, and that null is still passed to every buildRoverPart call.
			source = Source.open("", new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+modelPath, null), Source.Type.BlenderFile);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		// Each call creates a new node, mesh and GPU buffers for the part whose name is set on the
		// mesh descriptor, and replaces the field's placeholder node.
		roverNodeAkku = buildRoverPart(source, "Akku");
		roverNodeAkku_Aufbau = buildRoverPart(source, "Akku_Aufbau");
		roverNodeFahrwerk = buildRoverPart(source, "Fahrwerk");
		roverNodeFischaugen = buildRoverPart(source, "Fischaugen");
		roverNodeKabel = buildRoverPart(source, "Kabel");
		roverNodeKameras = buildRoverPart(source, "Kameras");
		roverNodeMast_Halterung = buildRoverPart(source, "Mast_Halterung");
		roverNodeMast_Kopf = buildRoverPart(source, "Mast_Kopf");
		roverNodeMast_Kopf_Linsen = buildRoverPart(source, "Mast_Kopf_Linsen");
		roverNodeNaben = buildRoverPart(source, "Naben");
		roverNodeRadaufhaengungen = buildRoverPart(source, "Radaufhaengungen");
		roverNodeRover = buildRoverPart(source, "Rover");
		roverNodeScheinwerfer = buildRoverPart(source, "Scheinwerfer");
		roverNodeSchild = buildRoverPart(source, "Schild");
		roverNodeSchrauben = buildRoverPart(source, "Schrauben");
		roverNodeSolarzelle = buildRoverPart(source, "Solarzelle");
		// Wheel1 to Wheel6 run rear left, rear right, middle left, middle right, front left, front
		// right. This is the same rear, middle, front order as the wheel index comments in
		// update(), and the same numbering as the Wheel1 to Wheel6 matrices copied in
		// updateChanged.
		roverNodeWheel1 = buildRoverPart(source, "Rad_Hinten_Links");
		roverNodeWheel2 = buildRoverPart(source, "Rad_Hinten_Rechts");
		roverNodeWheel3 = buildRoverPart(source, "Rad_Mitte_Links");
		roverNodeWheel4 = buildRoverPart(source, "Rad_Mitte_Rechts");
		roverNodeWheel5 = buildRoverPart(source, "Rad_Vorne_Links");
		roverNodeWheel6 = buildRoverPart(source, "Rad_Vorne_Rechts");
		
		// The arm and the tool head become the first and second part of the drill arm chain.
		roverNodeClamshellFirstPartGeometry = buildRoverPart(source, "Arm");
		roverNodeClamshellSecondPartGeometry = buildRoverPart(source, "Werkzeug");
		
		// Texturen initialisieren
		initializeTextures();
		
		// Texturen den jeweiligen Komponenten des Rovers zuweisen
		roverNodeAkku.setTexture((Texture) roverTextures.get("Akku"));
		// TODO: Utility-Node für den Akku erstellen
		roverNodeAkku_Aufbau.setTexture((Texture) roverTextures.get("Akku_Util"));
		// Every lookup key here must equal a name set with setName in initializeTextures, which
		// has to run before these lookups because it fills roverTextures.
		roverNodeFahrwerk.setTexture((Texture) roverTextures.get("Metal"));
		roverNodeFischaugen.setTexture((Texture) roverTextures.get("Camera"));
		roverNodeKabel.setTexture((Texture) roverTextures.get("Black"));
		roverNodeKameras.setTexture((Texture) roverTextures.get("Black_Plastic"));
		roverNodeMast_Halterung.setTexture((Texture) roverTextures.get("Metal"));
		roverNodeMast_Kopf.setTexture((Texture) roverTextures.get("Corrode_Metal1"));
		roverNodeMast_Kopf_Linsen.setTexture((Texture) roverTextures.get("Camera"));
		roverNodeNaben.setTexture((Texture) roverTextures.get("Corrode_Metal2"));
		roverNodeRadaufhaengungen.setTexture((Texture) roverTextures.get("Metal"));
		roverNodeRover.setTexture((Texture) roverTextures.get("Corrode_Metal1"));
		// TODO: Utility Reflauchtetextur fuer Scheinwerfer erstellen
		roverNodeScheinwerfer.setTexture((Texture) roverTextures.get("Spotlight_Off"));
		roverNodeSchild.setTexture((Texture) roverTextures.get("Label"));
		roverNodeSchrauben.setTexture((Texture) roverTextures.get("Corrode_Metal3"));
		roverNodeSolarzelle.setTexture((Texture) roverTextures.get("Solar_Panel"));
		roverNodeWheel1.setTexture((Texture) roverTextures.get("Rubber"));
		roverNodeWheel2.setTexture((Texture) roverTextures.get("Rubber"));
		roverNodeWheel3.setTexture((Texture) roverTextures.get("Rubber"));
		roverNodeWheel4.setTexture((Texture) roverTextures.get("Rubber"));
		roverNodeWheel5.setTexture((Texture) roverTextures.get("Rubber"));
		roverNodeWheel6.setTexture((Texture) roverTextures.get("Rubber"));
		roverNodeClamshellFirstPartGeometry.setTexture((Texture) roverTextures.get("Metal"));
		roverNodeClamshellSecondPartGeometry.setTexture((Texture) roverTextures.get("Metal"));
		
		// Scheinwerfer des Rovers erzeugen
		buildFlashLight();
		
		// Initialize physics element
		buildPhysicsElement();
		
		// Initialisiert den Zeitstempel fuer das erste Mal Abrufen der Distanz
		lastTimestampForDistance = System.currentTimeMillis();
		
	}
	
	/**
	 * Erzeugt das eigentliche physikalische Element des Rovers, die sogenannte "Generic Rover Element"
	 */
	private void buildPhysicsElement() {
		// The factory receives this entity. Every other method casts the result to
		// JBulletAbstractRaycastVehicleElementRepresentation, so any other element type makes
		// those casts throw ClassCastException.
		gre = AbstractElementFactory.getInstance().createGenericRoverElement(this);
	}
	
	/**
	 * Uebergibt der physikalischen Repraesentation des Rovers das JBullet-Universum.
	 */
	public void initializeAfterBuilt(JBulletWorld world) {
		((JBulletAbstractRaycastVehicleElementRepresentation)gre).initializeAfterBuilt(world);
	}
	
	/**
	 * Pulls the current state of the physics vehicle into the scene graph, then advances the drill
	 * sequence; the flags that drill() sets take effect in the next update() call.
	 */
	@Override
	public void updateChanged() {
		// Rotation and translation are fetched separately from the physics element and set as the
		// body node's relative transform.
		roverNodeBody.setRelativeRotation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getRotationMatrixBody());
		roverNodeBody.setRelativeTranslation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getTranslationMatrixBody());
		
		// The wheels need their own transforms because they hang directly under roverParentNode,
		// not under the body.
		roverNodeWheel1.setRelativeRotation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getRotationMatrixWheel1());
		roverNodeWheel1.setRelativeTranslation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getTranslationMatrixWheel1());
		
		roverNodeWheel2.setRelativeRotation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getRotationMatrixWheel2());
		roverNodeWheel2.setRelativeTranslation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getTranslationMatrixWheel2());
		
		roverNodeWheel3.setRelativeRotation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getRotationMatrixWheel3());
		roverNodeWheel3.setRelativeTranslation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getTranslationMatrixWheel3());
		
		roverNodeWheel4.setRelativeRotation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getRotationMatrixWheel4());
		roverNodeWheel4.setRelativeTranslation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getTranslationMatrixWheel4());
		
		roverNodeWheel5.setRelativeRotation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getRotationMatrixWheel5());
		roverNodeWheel5.setRelativeTranslation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getTranslationMatrixWheel5());
		
		roverNodeWheel6.setRelativeRotation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getRotationMatrixWheel6());
		roverNodeWheel6.setRelativeTranslation(((JBulletAbstractRaycastVehicleElementRepresentation)gre).getTranslationMatrixWheel6());
		
		// drill() is called only from here, so the drill sequence gets one check per updateChanged
		// call.
		drill();
	}
	
	/**
	 * Delegates to the physics element. Before buildRoverVehicle, gre is null and this call throws
	 * NullPointerException.
	 */
	public Vector3f getForwardVector() {
		return ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getForwardVector();
	}
	
	/**
	 * Signed speed from the physics element. The callers in this class wrap it in Math.abs, so
	 * reverse speed counts the same for the drill check and the driven distance.
	 */
	public float getCurrentSpeedKmHour() {
		return ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getCurrentSpeedKmHour();
	}

	/**
	 * Gibt die unter JBullet konkret angelegte Entitaet zurueck.
	 */
	@Override
	public WorldElement getPhysicalElement() {
		// Null until buildRoverVehicle has created the physics element.
		return gre;
	}

	/**
	 * Nicht implementiert fuer das komplette Fahrzeug (Chassis + Wheels); gibt null zurueck.
	 */
	@Override
	public FloatBuffer getVertexPositions() {
		System.out.println("FEHLER: getVertexPositions() fuer RoverVehicle nicht implementiert:");
		System.out.println("\tWird momentan nicht benoetigt; ggf. muss aber die Kombination aller Vertices");
		System.out.println("\tvon Body und aller beteiligten Raeder zurueckgegeben werden!!");
		return null;
	}

	/**
	 * Nicht implementiert fuer das komplette Fahrzeug (Chassis + Wheels); gibt null zurueck.
	 */
	@Override
	public IntBuffer getVertexPositionIndices() {
		System.out.println("FEHLER: getVertexPositionIndices() fuer RoverVehicle nicht implementiert:");
		System.out.println("\tWird momentan nicht benoetigt; ggf. muss aber die Kombination aller Indices");
		System.out.println("\tvon Body und aller beteiligten Raeder zurueckgegeben werden!!");
		return null;
	}
	
	/**
	 * Implementiert das InputHandler Interface, welches die Maussteuerung verwaltet und somit
	 * auch die Camera, die vom User gesehen wird reguliert. Die Kameraposition und deren 
	 * Reaktion auf Benutzereingaben haengt von der Instanzvariable {@link #aktiveCamera}
	 * ab.
	 * Alle hier ausgefuehrten Berechnungen fuehren direkt zu Aenderungen an der
	 * uebergebenen Kamera
	 */
	@Override
	public void handle(MouseEvent event) {
		// The top camera uses the mouse wheel for distance and positive yaw for a rightward drag.
		// Every other camera uses negative yaw, so the same drag turns them the other way. Deltas
		// are scaled by the active camera's sensitivity: dx 100 on the back camera at 0.0001
		// changes yaw by -0.01.
		if (aktiveCamera == topCamera) { // Sonderfall für Top-View Kamera
			if (event.getDWheel()>0) {
				aktiveCamera.increaseDistance();
			}
			if (event.getDWheel()<0) {
				aktiveCamera.decreaseDistance();
			}
			calculateYaw(event.getDeltaX() * aktiveCamera.getMouseSensitivity());
			calculatePitch(-event.getDeltaY() * aktiveCamera.getMouseSensitivity());
		}
		else { // Alle anderen Kameras funktionieren gleich
			calculateYaw(-event.getDeltaX() * aktiveCamera.getMouseSensitivity());
			calculatePitch(-event.getDeltaY() * aktiveCamera.getMouseSensitivity());
		}
		
	}

	/**
	 * Implementiert den KeyboardEventHandler des InputHandlers fuer das
	 * Interface {@link Controller}. Bei Druck einer Taste werden die entsprechenden
	 * Steuerungs-Flags des Rovers gesetzt, die Kamera gewechselt oder der
	 * Scheinwerfer umgeschaltet.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		// This first switch handles the driving, drill start, flashlight and camera keys in every
		// state, including during a drill.
		switch (event.getKey()) {
			// Drilling may start only while W and X are not held and the speed is below 1.5 km/h
			// in either direction: -1.2 km/h allows it, 2 km/h does not. Holding S does not block
			// it.
			case Keyboard.KEY_B:		//drilling component
				// Prueft, ob ein Bohren gestartet werden darf oder nicht.
				if (!accelerating && !reversing && Math.abs(getCurrentSpeedKmHour()) < 1.5f) {
					startDrill = true;
				}
				
				break;
			case Keyboard.KEY_W:		//acceleration
				accelerating = true;
				
				break;
			case Keyboard.KEY_S:		//deceleration
				decelerating = true;
				
				break;
			case Keyboard.KEY_X:		//reverse
				reversing = true;
				
				break;
			case Keyboard.KEY_A:		//steer left
				steeringLeft = true;
				
				break;
			case Keyboard.KEY_D:		//steer right
				steeringRight = true;
				
				break;
			case Keyboard.KEY_F:		//toggle flashlight
				//Wenn Flashlight im MAll ausgeschalten ist, wird es eingeschalten
				if (fl_status == false) {
					// The break inside this branch keeps the following check from switching the
					// light straight back off during the same key press.
					switchFlashlight(true);
					roverNodeScheinwerfer.setTexture((Texture) roverTextures.get("Spotlight_On"));
					fl_status = true;
					break;

				}
				//Wenn Flashlight im MAll eingeschalten ist, wird es wieder ausgeschalten
				if (fl_status == true) {
					switchFlashlight(false);
					roverNodeScheinwerfer.setTexture((Texture) roverTextures.get("Spotlight_Off"));
					fl_status = false;
					
				}
				
				break;

			// Only the newly chosen camera is set active here; this class does nothing to the
			// camera chosen before.
			case Keyboard.KEY_1:						// Ermoeglicht Kamera-Wechsel
				this.aktiveCamera = frontCamera;
				setCameraActive();
				
				break;
			case Keyboard.KEY_2:						// Ermoeglicht Kamera-Wechsel
				this.aktiveCamera = topCamera;
				setCameraActive();
				
				break;
			case Keyboard.KEY_3:						// Ermoeglicht Kamera-Wechsel
				this.aktiveCamera = backCamera;
				setCameraActive();
				
				break;
			case Keyboard.KEY_4:						// Ermoeglicht Kamera-Wechsel
				this.aktiveCamera = clamshellCamera;
				setCameraActive();
				
				break;
				
		}
		
		// Arm keys are ignored while drilling, so drill() alone controls the arm flags. Presses
		// are not remembered, so a key held when the drill ends counts only once it is pressed
		// again.
		if (startDrill == false)
		{
			switch (event.getKey()) {
				// clamshell movement
				case Keyboard.KEY_T:		// Arm um X-Achse (oben/unten) bewegen
					clamshellFirstPartMovUp = true;
					
					break;
				case Keyboard.KEY_G:		// Arm um X-Achse (oben/unten) bewegen
					clamshellFirstPartMovDown = true;
					
					break;
				case Keyboard.KEY_H:		// Arm um Y-Achse (links/rechts) bewegen
					clamshellFirstPartMovRight = true;
					
					break;
				case Keyboard.KEY_Z:		// Arm um Y-Achse (links/rechts) bewegen
					clamshellFirstPartMovLeft = true;
					
					break;
				case Keyboard.KEY_U:		// Arm um Z-Achse links rotieren
					clamshellFirstPartRotLeft = true;
					
					break;
				case Keyboard.KEY_J:		// Arm um Z-Achse rechts rotieren
					clamshellFirstPartRotRight = true;
					
					break;
				case Keyboard.KEY_I:		// Werkzeug/Bohrer vertikal bewegen
					clamshellSecondPartMovUp = true;
					
					break;
				case Keyboard.KEY_K:		// Werkzeug/Bohrer vertikal bewegen
					clamshellSecondPartMovDown = true;
					
					break;
					
			}
		}

	}

	/**
	 * Implementiert den KeyboardEventHandler des InputHandlers fuer das
	 * Interface {@link Controller}. Beim Loslassen einer Taste werden die
	 * vom Tastendruck gesetzten Steuerungs-Flags wieder zurueckgesetzt.
	 * 
	 * Ohne Fahrbefehl wird in {@link #update()} leicht gebremst; die Lenkung
	 * kehrt schrittweise in die neutrale Position zurueck.
	 */
	@Override
	public void keyReleased(KeyEvent event) {		
		
		// Driving flags are cleared whether or not a drill is running, just as keyPressed sets
		// them in every state.
		switch (event.getKey()) {
			case Keyboard.KEY_A:		//stop steering left
				steeringLeft = false;
				break;
			case Keyboard.KEY_D:		//stop steering right
				steeringRight = false;
				break;
			case Keyboard.KEY_W:		//stop accelerating
				accelerating = false;
				break;
			case Keyboard.KEY_S:		//stop decelarating
				decelerating = false;
				break;
			case Keyboard.KEY_X:		//stop reversing
				reversing = false;
				break;
				
		}
		
		// Arm key releases are ignored during a drill as well; drill() itself leaves every arm
		// flag false when it finishes.
		if (startDrill == false)
		{
			switch (event.getKey()) {
				case Keyboard.KEY_T:		// Arm um X-Achse (oben/unten) bewegen
					clamshellFirstPartMovUp = false;
					break;
				case Keyboard.KEY_G:		// Arm um X-Achse (oben/unten) bewegen
					clamshellFirstPartMovDown = false;
					break;
				case Keyboard.KEY_H:		// Arm um Y-Achse (links/rechts) bewegen
					clamshellFirstPartMovRight = false;
					break;
				case Keyboard.KEY_Z:		// Arm um Y-Achse (links/rechts) bewegen
					clamshellFirstPartMovLeft = false;
					break;
				case Keyboard.KEY_U:		// Arm um Z-Achse links rotieren
					clamshellFirstPartRotLeft = false;
					break;
				case Keyboard.KEY_J:		// Arm um Z-Achse rechts rotieren
					clamshellFirstPartRotRight = false;
					break;
				case Keyboard.KEY_I:		// Werkzeug/Bohrer vertikal bewegen
					clamshellSecondPartMovUp = false;
					break;
				case Keyboard.KEY_K:		// Werkzeug/Bohrer vertikal bewegen
					clamshellSecondPartMovDown = false;
					break;
			}
		}

	}

	/**
	 * Berechnet die jeweiligen Motor- und Bremskraefte abhaengig davon, welche bewegungssteuernde
	 * Taste vom Benutzer gedrueckt wird und welche nicht.
	 * Exklusivitaet:
	 * 
	 * Beschleunigen hat Vorrang vor Bremsen, Bremsen hat Vorrang vor Rueckwaertsfahren.
	 * Waehrend eines Bohrvorgangs wird nicht beschleunigt.
	 * 
	 * Anschliessend werden Lenkung und die Rotationen des Drill-Arms aktualisiert.
	 */
	@Override
	public void update() {
		
		// Exactly one of four branches runs: accelerate, brake, reverse, or idle braking. During a
		// drill, W or X fall through to idle braking, while S still applies full brakes. Forward
		// drive applies a negative engine force to all six wheels and releases their brakes.
		if (accelerating && startDrill == false) 
		{
			float engineForce = ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getMaxEngineForce();
			
			// Rear Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(-engineForce, 0);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0, 0);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(-engineForce, 1);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0, 1);

			// Middle Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(-engineForce, 2);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0, 2);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(-engineForce, 3);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0, 3);
			
			// Front Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(-engineForce, 4);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0, 4);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(-engineForce, 5);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0, 5);
			
		} 
		// deceleration
		else if (decelerating)
		{
			// Full braking on all six wheels with no engine force; unlike the drive branches, this
			// one has no startDrill check.
			float breakingForce = ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getMaxBreakingForce();
			
			// Rear Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 0);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 0);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 1);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 1);
			
			// Middle Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 2);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 2);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 3);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 3);
			
			// Front Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 4);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 4);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 5);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 5);
			
		} 
		// reverse
		else if (reversing && startDrill == false)
		{
			// Reverse uses the positive engine force, the opposite sign of forward drive.
			float engineForce = ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getMaxEngineForce();
			
			// Rear Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(engineForce, 0);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0f, 0);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(engineForce, 1);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0f, 1);

			// Middle Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(engineForce, 2);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0f, 2);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(engineForce, 3);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0f, 3);
			
			// Front Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(engineForce, 4);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0f, 4);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(engineForce, 5);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(0f, 5);
			
		} 
		// no driving-behaviour -> just break
		else 
		{
			// With no driving key held, or while drilling, a fixed brake of 10 on each wheel slows
			// the rover instead of letting it roll freely.
			float breakingForce = 10f;

			// Rear Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 0);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 0);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 1);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 1);
			
			// Middle Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 2);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 2);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 3);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 3);
			
			// Front Wheels
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 4);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 4);
			
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).applyEngineForce(0.f, 5);
			((JBulletAbstractRaycastVehicleElementRepresentation)gre).setBrake(breakingForce, 5);
			
		}
		
		// Left steering lowers the steering value by one increment per update while it is above
		// the negative clamp; right steering raises it while it is below the clamp. If both keys
		// are held, left wins.
		if (steeringLeft) 
		{
			float currentSteering =((JBulletAbstractRaycastVehicleElementRepresentation)gre).getVehicleSteering();
			
			if (currentSteering > -((JBulletAbstractRaycastVehicleElementRepresentation)gre).getSteeringClamp()) 
			{
				float newSteering = currentSteering - ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getSteeringIncrement();
				((JBulletAbstractRaycastVehicleElementRepresentation)gre).setSteeringValueForWholeRover(newSteering);
			}
		} 
		else if (steeringRight) 
		{
			float currentSteering =((JBulletAbstractRaycastVehicleElementRepresentation)gre).getVehicleSteering(); 
			
			if (currentSteering < ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getSteeringClamp()) 
			{
				float newSteering = currentSteering + ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getSteeringIncrement();
				((JBulletAbstractRaycastVehicleElementRepresentation)gre).setSteeringValueForWholeRover(newSteering);
			}
		} 
		else if (!steeringLeft && !steeringRight) 
		{
			// Without steering input the value moves back toward 0 by one increment per update,
			// and stops once it lies within one increment of 0. With an increment of 0.04, a value
			// of 0.03 is left as it is.
			float currentSteering =((JBulletAbstractRaycastVehicleElementRepresentation)gre).getVehicleSteering();
			
			if (currentSteering < (0.0f - ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getSteeringIncrement())) 
			{
				float newSteering = currentSteering + ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getSteeringIncrement();
				((JBulletAbstractRaycastVehicleElementRepresentation)gre).setSteeringValueForWholeRover(newSteering);
			} 
			else if (currentSteering > (0.0f + ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getSteeringIncrement())) 
			{
				float newSteering = currentSteering - ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getSteeringIncrement();
				((JBulletAbstractRaycastVehicleElementRepresentation)gre).setSteeringValueForWholeRover(newSteering);
			}
		}
		
		
		// First Part transformations
		tempRotXFirstPart.setIdentity();
		// Reset to identity so that each matrix is a pure rotation about one axis once its four
		// entries are written below.
		tempRotYFirstPart.setIdentity();
		tempRotZFirstPart.setIdentity();
		tempRotXSecondPart.setIdentity();
		
		// Up is allowed while the angle is below its limit, so the angle can end at most one step
		// of 0.005 above the limit.
		if (clamshellFirstPartMovUp) {
			if (clamshellFirstPartAngleMovUpDownMax>clamshellFirstPartAngleMovUpDown) {
				clamshellFirstPartAngleMovUpDown += 0.005;
			}
		}
		else if (clamshellFirstPartMovDown) {
			// Down is allowed while the magnitude is below the limit plus 0.01. With 50 degrees
			// (0.8727), the angle can fall to about -0.885, which lets drill() see a value below
			// -50 degrees.
			if (Math.abs(clamshellFirstPartAngleMovUpDownMax)>Math.abs(clamshellFirstPartAngleMovUpDown)-0.01) {
				clamshellFirstPartAngleMovUpDown -= 0.005;
			}
		}
		// Rotation about X from the current angle, with cos and sin in rows and columns 1 and 2.
		tempRotXFirstPart.m11 = (float) Math.cos(clamshellFirstPartAngleMovUpDown);
		tempRotXFirstPart.m12 = -(float) Math.sin(clamshellFirstPartAngleMovUpDown);
		tempRotXFirstPart.m21 = (float) Math.sin(clamshellFirstPartAngleMovUpDown);
		tempRotXFirstPart.m22 = (float) Math.cos(clamshellFirstPartAngleMovUpDown);
		
		
		// Left lowers and right raises this angle, with the same uneven limits as down and up.
		if (clamshellFirstPartMovLeft) {
			if (Math.abs(clamshellFirstPartAngleMovLeftRightMax)>Math.abs(clamshellFirstPartAngleMovLeftRight)-0.01) {
				clamshellFirstPartAngleMovLeftRight -= 0.005;
			}
		}
		else if (clamshellFirstPartMovRight) {
			if (clamshellFirstPartAngleMovLeftRightMax>clamshellFirstPartAngleMovLeftRight) {
				clamshellFirstPartAngleMovLeftRight += 0.005;
			}
		}
		// Rotation about Y, with sin in rows and columns 0 and 2.
		tempRotYFirstPart.m00 = (float) Math.cos(clamshellFirstPartAngleMovLeftRight);
		tempRotYFirstPart.m02 = (float) Math.sin(clamshellFirstPartAngleMovLeftRight);
		tempRotYFirstPart.m20 = -(float) Math.sin(clamshellFirstPartAngleMovLeftRight);
		tempRotYFirstPart.m22 = (float) Math.cos(clamshellFirstPartAngleMovLeftRight);
		
		// Rotation about the arm's own axis, limited to about 90 degrees each way; left lowers the
		// angle.
		if (clamshellFirstPartRotLeft) {
			if (Math.abs(clamshellFirstPartAngleRotLeftRightMax)>Math.abs(clamshellFirstPartAngleRotLeftRight)-0.01) {
				clamshellFirstPartAngleRotLeftRight -= 0.005;
			}
		}
		else if (clamshellFirstPartRotRight) {
			if (clamshellFirstPartAngleRotLeftRightMax>clamshellFirstPartAngleRotLeftRight) {
				clamshellFirstPartAngleRotLeftRight += 0.005;
			}
		}
		// Rotation about Z, built in rows and columns 0 and 1.
		tempRotZFirstPart.m00 = (float) Math.cos(clamshellFirstPartAngleRotLeftRight);
		tempRotZFirstPart.m01 = -(float) Math.sin(clamshellFirstPartAngleRotLeftRight);
		tempRotZFirstPart.m10 = (float) Math.sin(clamshellFirstPartAngleRotLeftRight);
		tempRotZFirstPart.m11 = (float) Math.cos(clamshellFirstPartAngleRotLeftRight);
		
		// Second Part transformations
		if (clamshellSecondPartMovUp) {
			// The tool joint follows the same up and down rules with its own 65 degree limit.
			if (clamshellSecondPartAngleMovUpDownMax>clamshellSecondPartAngleMovUpDown) {
				clamshellSecondPartAngleMovUpDown += 0.005;
			}
		}
		else if (clamshellSecondPartMovDown) {
			if (Math.abs(clamshellSecondPartAngleMovUpDownMax)>Math.abs(clamshellSecondPartAngleMovUpDown)-0.01) {
				clamshellSecondPartAngleMovUpDown -= 0.005;
			}
		}
		// Rotation about X for the tool joint.
		tempRotXSecondPart.m11 = (float) Math.cos(clamshellSecondPartAngleMovUpDown);
		tempRotXSecondPart.m12 = -(float) Math.sin(clamshellSecondPartAngleMovUpDown);
		tempRotXSecondPart.m21 = (float) Math.sin(clamshellSecondPartAngleMovUpDown);
		tempRotXSecondPart.m22 = (float) Math.cos(clamshellSecondPartAngleMovUpDown);

		tempFirstPart.setIdentity();
		// The first joint's rotation is X times Y times Z. Applied to a point with vecmath's
		// column-vector convention, the Z rotation acts first, then Y, then X.
		tempFirstPart.mul(tempRotXFirstPart, tempRotYFirstPart);
		tempFirstPart.mul(tempRotZFirstPart);
		
		tempSecondPart.setIdentity();
		// The tool joint has only its X rotation.
		tempSecondPart.mul(tempRotXSecondPart);
		// Both results go to the rotation nodes of the chain, and the geometry below those nodes
		// inherits them.
		roverNodeClamshellFirstPartRotations.setRelativeRotation(tempFirstPart);
		roverNodeClamshellSecondPartRotations.setRelativeRotation(tempSecondPart);
		
		// Fixed joint offsets, rebuilt on every call. The first joint sits 0.16 up and -1.8 along
		// z from its parent, and the tool joint sits -1.5 along z from the first joint. In
		// vecmath, m13 and m23 are the y and z translation entries.
		Matrix4f transFirst = new Matrix4f();
		transFirst.setIdentity();
		
		Matrix4f transSecond = new Matrix4f();
		transSecond.setIdentity();

		transFirst.m13 = 0.16f;
		transFirst.m23 = -1.8f;
		
		transSecond.m23 = -1.5f;
		
		roverNodeClamshellFirstPartRotations.setRelativeTranslation(transFirst);
		roverNodeClamshellSecondPartRotations.setRelativeTranslation(transSecond);
		
	}
	
	/**
	 * Adds the scaled mouse delta to the active camera's yaw; any limiting is left to Camera.
	 */
	private void calculateYaw(float mouseDX) {
		aktiveCamera.setYaw(aktiveCamera.getYaw() + mouseDX);
	}
	
	/**
	 * Adds the scaled mouse delta to the active camera's pitch in the same way.
	 */
	private void calculatePitch(float mouseDY) {
		aktiveCamera.setPitch(aktiveCamera.getPitch() + mouseDY);
	}

	
	/**
	 * Setzt die Position des Fahrzeugs direkt um
	 */
	public void setPosition(Vector3f position) {
		gre.setPosition(position);
	}
	
	public Vector3f getBodyPosition() {
		return ((JBulletAbstractRaycastVehicleElementRepresentation)gre).getTranslationMatrixBody();
	}

	
	/**
	 * Only marks aktiveCamera active; keyPressed calls this after each camera switch.
	 */
	@Override
	public void setCameraActive() {
		aktiveCamera.setActive(true);
		
	}
	
	/**
	 * Creates a new Flashlight and stores both it and its node, replacing whatever these fields
	 * held before.
	 */
	private void buildFlashLight() {
		flashlight	= new Flashlight();
		roverLight	= flashlight.buildlight();

	}
	
	/**
	 * Erzeugt den Scheinwerfer neu und gibt dessen Node zurueck.
	 */
	public Node buildRoverFlashLight() {
		// Each call builds a new light. If this runs after buildRoverNode, the returned node is
		// not the one under the body, and the F key then switches this new light.
		buildFlashLight();
		return roverLight;
	}
	
	/**
	 * Sets full or zero intensity; keyPressed switches the headlight texture separately.
	 */
	private void switchFlashlight(boolean on) {
		if (on) {
			flashlight.setIntensity(1f);
		} else {
			flashlight.setIntensity(0f);
		}
	}

	/**
	 * Verwaltet den Scene Graph des MARS-Rovers.
	 * @param world
	 */
	public Node buildRoverNode(JBulletWorld world) {
		
		// Intern ausgeführt. Muss also nicht von anderen Methoden separat ausgeführt werden !!!
		buildRoverVehicle();
		// Must follow buildRoverVehicle, which creates the physics element that this call casts
		// and initialises with the world.
		initializeAfterBuilt(world);
		
		// Body parts, the light and the cameras become children of the body node, so they follow
		// the body transform that updateChanged sets.
		roverNodeBody.add(roverNodeRover);
		roverNodeBody.add(roverNodeAkku);
		roverNodeBody.add(roverNodeAkku_Aufbau);
		roverNodeBody.add(roverNodeFahrwerk);
		roverNodeBody.add(roverNodeFischaugen);
		roverNodeBody.add(roverNodeKabel);
		roverNodeBody.add(roverNodeKameras);
		roverNodeBody.add(roverNodeMast_Halterung);
		roverNodeBody.add(roverNodeMast_Kopf);
		roverNodeBody.add(roverNodeMast_Kopf_Linsen);
		roverNodeBody.add(roverNodeNaben);
		roverNodeBody.add(roverNodeRadaufhaengungen);
		roverNodeBody.add(roverNodeScheinwerfer);
		roverNodeBody.add(roverNodeSchild);
		roverNodeBody.add(roverNodeSchrauben);
		roverNodeBody.add(roverNodeSolarzelle);
		roverNodeBody.add(roverLight);
		// These casts require the Camera objects to be Node instances; otherwise they throw
		// ClassCastException.
		roverNodeBody.add((Node) frontCamera);
		roverNodeBody.add((Node) backCamera);
		roverNodeBody.add((Node) topCamera);
		roverNodeBody.add((Node) menuCamera);
		
		// Teil einer Transformationsstruktur, um den Drill-Arm des Rovers zu repräsentieren
		roverNodeBody.add(roverNodeClamshellFirstPartRotations);
		// Each link nests the next joint under the previous one, so the tool joint moves with the
		// first joint.
		roverNodeClamshellFirstPartRotations.add(roverNodeClamshellFirstPartTranslations);
		roverNodeClamshellFirstPartTranslations.add(roverNodeClamshellSecondPartRotations);
		roverNodeClamshellSecondPartRotations.add(roverNodeClamshellSecondPartTranslations);
		
		// "Rover-Geometry"-Nodes des Drill-Arms anfügen
		roverNodeClamshellFirstPartTranslations.add(roverNodeClamshellFirstPartGeometry);
		roverNodeClamshellSecondPartTranslations.add(roverNodeClamshellSecondPartGeometry);
		
		// Camera der Clamshell/des Drill-Arms anfügen
		roverNodeClamshellSecondPartTranslations.add((Node) clamshellCamera);
		
		// The wheels are added beside the body, not inside it.
		roverParentNode.add(roverNodeWheel1);
		roverParentNode.add(roverNodeWheel2);
		roverParentNode.add(roverNodeWheel3);
		roverParentNode.add(roverNodeWheel4);
		roverParentNode.add(roverNodeWheel5);
		roverParentNode.add(roverNodeWheel6);
		roverParentNode.add(roverNodeBody);	//"Vehicle-Body" im Node-Tree mitgeben
		
		// Physikalische Repraesentation der JBulletWorld hinzufuegen, nachdem alle wichtigen Nodes erstellt wurden
		world.addJBulletAbstractRaycastVehicleElementRepresentation(((JBulletAbstractRaycastVehicleElementRepresentation) this.getPhysicalElement()));
		// Starts the rover 3 units above the world origin; y is the height.
		setPosition(new Vector3f(0, 3f, 0));
		
		// Drill-Arm-Startposition
		Matrix4f transFirst = new Matrix4f();
		transFirst.setIdentity();
		
		Matrix4f transSecond = new Matrix4f();
		transSecond.setIdentity();

		transFirst.m13 = 0.16f;
		transFirst.m23 = -1.8f;
		
		transSecond.m23 = -1.5f;
		
		roverNodeClamshellFirstPartRotations.setRelativeTranslation(transFirst);
		roverNodeClamshellSecondPartRotations.setRelativeTranslation(transSecond);
		
		return roverParentNode;
	}

	/**
	 * Adds up distance between calls: floor(|speed|) km/h times the elapsed milliseconds, divided
	 * by 3,600,000 ms per hour, times 1000 m per km. At 7.8 km/h over 1000 ms this gives 7 * 1000
	 * / 3600000 * 1000, about 1.94 m. Speeds below 1 km/h add nothing, and the speed at call time
	 * is used for the whole interval since the previous call.
	 */
	public float getDrivenDistance() {
		timestampForDistance = System.currentTimeMillis();
		
		// Math.floor returns a double, so the division below is done in double arithmetic, not
		// truncated like long division.
		long timestampDifference = timestampForDistance - lastTimestampForDistance;
		
		// km/h * ms / (ms pro Stunde) ergibt km, * 1000 ergibt Meter
		drivenDistance += Math.floor(Math.abs(getCurrentSpeedKmHour())) * timestampDifference / (1000 * 60 * 60) * 1000;
		// Each call starts a new interval, so every span of time is counted once.
		lastTimestampForDistance = timestampForDistance;
		return drivenDistance;
	}

	/**
	 * Incremented when a drill reaches the bottom of its stroke, not when it finishes.
	 */
	public int getNumDrills() {
		return numDrills;
	}

	/**
	 * Steuert den automatischen Bohrvorgang: Zuerst wird der Drill-Arm in die
	 * Ausgangsstellung gebracht, dann abgesenkt und anschliessend wieder angehoben.
	 */
	public void drill() {
		// Thresholds are in degrees and converted to radians: 0.2 degrees is about 0.0035 rad, and
		// the done window smallAngle*10 = 0.1 degrees is about 0.0017 rad.
		double smallAngle = 0.01;
		if (startDrill) {
			// These locals start false on every call, so step -1 ends only when all four joints
			// are inside the window during the same call.
			boolean firstPartStartRotationSet = false;			// Drill-Component Rotationsschaltervariable
			boolean firstPartUpdownForAngleNormalization = false;// Drill-Position (Up/Down) Variable
			boolean firstPartLeftrightForForAngleNormalization = false;
			boolean secondPartUpdownForAngleNormalization = false;
			// Step -1 drives every joint toward 0: below -0.2 degrees it moves up or right, above
			// 0.2 degrees down or left, and within 0.1 degrees it stops and reports done. Angles
			// start at 0 and only change by 0.005, so moving back toward 0 lands close to 0,
			// inside the window. Between 0.1 and 0.2 degrees the flags are left as they were.
			if (drillStep == -1) {
				if (clamshellFirstPartAngleRotLeftRight != Math.toRadians(smallAngle)) {
					if (clamshellFirstPartAngleRotLeftRight < Math.toRadians(-0.2)) {
						clamshellFirstPartRotRight = true;
						clamshellFirstPartRotLeft = false;
					} else if (clamshellFirstPartAngleRotLeftRight > Math.toRadians(0.2)) {
						clamshellFirstPartRotRight = false;
						clamshellFirstPartRotLeft = true;
					} else if (Math.abs(clamshellFirstPartAngleRotLeftRight) < Math.toRadians(smallAngle*10f)) { // Abbruch der Bewegung, wenn Zielwinkel erreicht ist
						clamshellFirstPartRotRight = false;
						clamshellFirstPartRotLeft = false;
						firstPartStartRotationSet = true; 
					}
				}

				if (clamshellFirstPartAngleMovUpDown != Math.toRadians(smallAngle)) {
					if (clamshellFirstPartAngleMovUpDown < (float) Math.toRadians(-0.2)) { //TODO: Richtiger Wert
						clamshellFirstPartMovDown = false;
						clamshellFirstPartMovUp = true;
					} else if (clamshellFirstPartAngleMovUpDown > (float) Math.toRadians(0.2)) { //TODO: Richtiger Wert
						clamshellFirstPartMovDown = true;
						clamshellFirstPartMovUp = false;
					} else if (Math.abs(clamshellFirstPartAngleMovUpDown) <  (float) Math.toRadians(smallAngle*10f)) {
						clamshellFirstPartMovDown = false;
						clamshellFirstPartMovUp = false;
						firstPartUpdownForAngleNormalization = true;
					}
				}
				
				if (clamshellFirstPartAngleMovLeftRight != Math.toRadians(smallAngle)) {
					if (clamshellFirstPartAngleMovLeftRight < (float) Math.toRadians(-0.2)) {
						clamshellFirstPartMovLeft = false;
						clamshellFirstPartMovRight = true;
					} else if (clamshellFirstPartAngleMovLeftRight > (float) Math.toRadians(0.2)) {
						clamshellFirstPartMovLeft = true;
						clamshellFirstPartMovRight = false;
					} else if (Math.abs(clamshellFirstPartAngleMovLeftRight) <  (float) Math.toRadians(smallAngle*10f)) {
						clamshellFirstPartMovLeft = false;
						clamshellFirstPartMovRight = false;
						firstPartLeftrightForForAngleNormalization = true;
					}
				}
				
				if (clamshellSecondPartAngleMovUpDown != Math.toRadians(smallAngle)) {
					if (clamshellSecondPartAngleMovUpDown < (float) Math.toRadians(-0.2)) {
						clamshellSecondPartMovDown = false;
						clamshellSecondPartMovUp = true;
					} else if (clamshellSecondPartAngleMovUpDown > (float) Math.toRadians(0.2)) {
						clamshellSecondPartMovDown = true;
						clamshellSecondPartMovUp = false;
					} else if (Math.abs(clamshellSecondPartAngleMovUpDown) <  (float) Math.toRadians(smallAngle*10f)) {
						clamshellSecondPartMovDown = false;
						clamshellSecondPartMovUp = false;
						secondPartUpdownForAngleNormalization = true;
					}
				}
				// Moving to step 0 lets the checks below run in this same call, because the steps
				// are separate if statements, not else-if branches.
				if (firstPartStartRotationSet && firstPartUpdownForAngleNormalization && firstPartLeftrightForForAngleNormalization && secondPartUpdownForAngleNormalization) {
					drillStep = 0;
				}
			}
			// Step 0: the first joint is near 0 here, well above -45 degrees, so lowering the arm
			// and raising the tool start at once and the sequence moves on to step 1 in the same
			// call.
			if (drillStep == 0) {
				if (clamshellFirstPartAngleMovUpDown>(float) Math.toRadians(-45.0)) { //TODO: Richtiger Wert
					clamshellFirstPartMovDown = true;
					clamshellSecondPartMovUp = true;
					drillStep++;
				}
			}
			if (drillStep == 1) {
				// Step 1: once the first joint passes -50 degrees, after about 175 steps, both
				// joints reverse. The tool rose by the same 175 steps, about 0.875 rad, which is
				// under its 65 degree limit, so both joints return to 0 together in step 2.
				if (clamshellFirstPartAngleMovUpDown<(float) Math.toRadians(-50.0)) { //TODO: Richtiger Wert
					clamshellFirstPartMovDown = false;
					clamshellSecondPartMovUp = false;
					clamshellFirstPartMovUp = true;
					clamshellSecondPartMovDown = true;
					drillStep++;
					// The drill is counted, and its position is taken from the body's absolute
					// transform at the moment of reversal.
					numDrills++;
					setLastDrillPosition( roverNodeBody.getAbsoluteTranslation() );
				}
			}
			if (drillStep == 2) {
				// Step 2 ends once both joints are within 0.1 degrees of 0. It clears the last two
				// flags and startDrill, which allows driving and manual arm keys again.
				if (Math.abs(clamshellSecondPartAngleMovUpDown)<(float) Math.toRadians(smallAngle * 10f) && Math.abs(clamshellFirstPartAngleMovUpDown)<(float) Math.toRadians(smallAngle*10)) { //TODO: Richtiger Wert
					clamshellFirstPartMovUp = false;
					clamshellSecondPartMovDown = false;
					startDrill = false;
					drillStep = -1;
				}
			}
		}
	}
	
	/**
	 * path is a texture path relative to the working directory, and name is the name stored in
	 * the descriptor. The texture is loaded, bound and buffered at once, then assigned to geoNode.
	 */
	public void buildRoverTexture(GeometryNode geoNode, String path, String name) {
		// Loads one PNG texture on its own, in the order load, bind, buffer, and then assigns it
		// to geoNode; the cast requires the factory's native texture type.
		NativeTexture roverTexture = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor roverTextureDescriptor = roverTexture.getDescriptor();
		roverTextureDescriptor.setName(name);
		
		// Uses the same working-directory URI scheme as the model path. On URISyntaxException the
		// trace is printed and loading runs without a source set.
		try {
			roverTextureDescriptor.setSource(Source.open("", new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		AssetLoader loader = AssetLoader.getInstance();
		loader.load(roverTexture);
		
		roverTexture.bind();
		roverTexture.buffer();
		geoNode.setTexture(roverTexture);
	}
	
	/**
	 * Creates a node with its own mesh for the named part in the shared source, uploads its
	 * position, index and texture coordinate buffers, and scales it by 0.4.
	 */
	private GeometryNode buildRoverPart(Source source, String name) {		
		GeometryNode geoNode = new GeometryNode(name);
		
		NativeMesh roverMesh = (NativeMesh) NativeObjectFactory.getInstance().createMesh();
		MeshDescriptor roverMeshDescriptor = roverMesh.getDescriptor();
		// All parts share the same Source; only the descriptor name tells them apart.
		roverMeshDescriptor.setSource(source);
		roverMeshDescriptor.setName(name);
		roverMeshDescriptor.setMode(Mesh.Mode.Triangles);
		
		AssetLoader loader = AssetLoader.getInstance();
		loader.load(roverMesh);
		
		// The mesh stays bound while its three buffers are uploaded and is unbound afterwards.
		roverMesh.bind();
		// Each buffer is cast to NativeVertexBuffer and uploaded; the mesh has to provide all
		// three buffer types.
		NativeVertexBuffer vb = (NativeVertexBuffer) (roverMesh.getVertexBuffer(VertexBuffer.Type.Position));
		vb.buffer();
		NativeVertexBuffer ib = (NativeVertexBuffer) (roverMesh.getVertexBuffer(VertexBuffer.Type.Index));
		ib.buffer();
		NativeVertexBuffer tc = (NativeVertexBuffer) (roverMesh.getVertexBuffer(VertexBuffer.Type.TexturCoordinate));
		tc.buffer();
		roverMesh.unbind();
		
		geoNode.setMesh(roverMesh);
		
		
		
		/** TODO : Workaround
		 * Die Rover-Modelle werden beim Laden 1:1 uebernommen und deshalb hier manuell verkleinert.
		 */
		Matrix4f tempMat = new Matrix4f();
		// vecmath's set(Vector3f) gives an identity matrix with that translation, here zero; the
		// diagonal is then replaced.
		tempMat.set(new Vector3f(0, 0, 0));
		// skalieren: Jeweils entsprechende Diagonal-Matrixelemente aendern
		float modelScaling = 0.4f;
		// Uniform scale of 0.4 on x, y and z: a part 5 units long in the file is drawn 2 units
		// long.
		tempMat.m22 = modelScaling;
		tempMat.m11 = modelScaling;
		tempMat.m00 = modelScaling;
		geoNode.setRelativeScaling(tempMat);
		
		// TODO :	Workaround end
		
		return geoNode;
	}

	/**
	 * Returns the position of the latest drill once, then null until drill() records another one.
	 */
	public Vector3f getLastDrillPosition() {
		Vector3f lastDrillPositionSafe = lastDrillPosition;
		lastDrillPosition = null;
		return lastDrillPositionSafe; 
	}
	
	public void setLastDrillPosition(Matrix4f transformation) {
		Vector3f translation = new Vector3f();
		// vecmath's get(Vector3f) copies only the translation column of the matrix into the new
		// vector.
		transformation.get(translation);
		lastDrillPosition = translation;
	}
	
	/**
	 * Erzeugt alle Texturen des Rovers aus den PNG-Dateien, laedt sie und
	 * uebertraegt sie in den Grafikspeicher.
	 */
	private void initializeTextures() {
		// Creates fourteen textures, one per PNG under /res/textures/rover, and names each with
		// the key that buildRoverVehicle and keyPressed look up. Each is added to roverTextures,
		// then the whole composite is loaded at once and every texture is uploaded.
		AssetLoader loader = AssetLoader.getInstance();
		
		// AKKU_TEXTUR: Erzeugung eines Tempraeren Strings fuer den Texturen-Path um dann ein Texturen-Objekt zu erzeugen
		String AkkuTextur_path = "/res/textures/rover/Akku.png";
		
		// Each block below repeats the same steps: create the texture through the factory, name
		// its descriptor, set its source from a working-directory URI, and add it to the
		// composite. A failed URI only prints the trace and leaves that texture without a source.
		NativeTexture AkkuTextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor AkkuTextur_Descriptor = AkkuTextur.getDescriptor();
		AkkuTextur_Descriptor.setName("Akku");
		
		try {
			AkkuTextur_Descriptor.setSource(Source.open("Akku_Textur_Source", new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+AkkuTextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Textures are only collected here; loading waits until every one is in the composite.
		roverTextures.add(AkkuTextur);

		
		// AKKU_UTIL_TEXTUR: Erzeugung eines Tempraeren Strings fuer den Texturen-Path um dann ein Texturen-Objekt zu erzeugen
		NativeTexture Akku_Util = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Akku_Util_Descriptor = Akku_Util.getDescriptor();
		Akku_Util_Descriptor.setName("Akku_Util");
		
		String Akku_Util_path = "/res/textures/rover/Akku_Util.png";
		
		try {
			Akku_Util_Descriptor.setSource(Source.open("Akku_Util_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Akku_Util_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	
		roverTextures.add(Akku_Util);

		// Metal_Textur
		NativeTexture Metalltextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Metalldescriptor = Metalltextur.getDescriptor();
		Metalldescriptor.setName("Metal");

		String Metalltextur_path = "/res/textures/rover/Metal.png";
		
		try {
			Metalldescriptor.setSource(Source.open("Metal_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Metalltextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Metalltextur);
		
		//Camera-Textur
		NativeTexture Cameratextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Camera_Descriptor = Cameratextur.getDescriptor();
		Camera_Descriptor.setName("Camera");
		
		String Cameratextur_path = "/res/textures/rover/Camera.png";
		
		try {
			Camera_Descriptor.setSource(Source.open("Camera_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Cameratextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		roverTextures.add(Cameratextur);
		
		//Black-Textur
		NativeTexture Blacktextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Black_Descriptor = Blacktextur.getDescriptor();
		Black_Descriptor.setName("Black");
		
		String Blacktextur_path = "/res/textures/rover/Black.png"; 
		
		try {
			Black_Descriptor.setSource(Source.open("Black_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Blacktextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Blacktextur);
		
		//Black_Plastic_Textur
		NativeTexture BlackPLTKtextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor BlackPLTK_Descriptor = BlackPLTKtextur.getDescriptor();
		BlackPLTK_Descriptor.setName("Black_Plastic");
		
		String BlackPLTKtextur_path = "/res/textures/rover/Black_Plastic.png";
		
		try {
			BlackPLTK_Descriptor.setSource(Source.open("Black_Plastic_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+BlackPLTKtextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(BlackPLTKtextur);
		
		//Corrode_Metal1_Textur
		NativeTexture Corrode_Metal1textur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Corrode_Metal1_Descriptor = Corrode_Metal1textur.getDescriptor();
		Corrode_Metal1_Descriptor.setName("Corrode_Metal1");
		
		String Corrode_Metal1textur_path = "/res/textures/rover/Corrode_Metal1.png";
		
		try {
			Corrode_Metal1_Descriptor.setSource(Source.open("Corrode_Metal1_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Corrode_Metal1textur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Corrode_Metal1textur);
		
		//Corrode_Metal2_Textur
		NativeTexture Corrode_Metal2textur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Corrode_Metal2_Descriptor = Corrode_Metal2textur.getDescriptor();
		Corrode_Metal2_Descriptor.setName("Corrode_Metal2");
		
		String Corrode_Metal2textur_path = "/res/textures/rover/Corrode_Metal2.png";
		
		try {
			Corrode_Metal2_Descriptor.setSource(Source.open("Corrode_Metal2_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Corrode_Metal2textur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Corrode_Metal2textur);
		
		//Spotlight_Off_Textur
		NativeTexture Spotlight_Offtextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Spotlight_Off_Descriptor = Spotlight_Offtextur.getDescriptor();
		Spotlight_Off_Descriptor.setName("Spotlight_Off");
		
		String Spotlight_Offtextur_path = "/res/textures/rover/Spotlight_Off.png";
		
		try {
			Spotlight_Off_Descriptor.setSource(Source.open("Spotlight_Off_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Spotlight_Offtextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Spotlight_Offtextur);

		//Spotlight_On_Textur
		NativeTexture Spotlight_Ontextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Spotlight_On_Descriptor = Spotlight_Ontextur.getDescriptor();
		Spotlight_On_Descriptor.setName("Spotlight_On");
		
		String Spotlight_Ontextur_path = "/res/textures/rover/Spotlight_On.png";
		
		try {
			Spotlight_On_Descriptor.setSource(Source.open("Spotlight_On_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Spotlight_Ontextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Spotlight_Ontextur);
	
		//Label_Textur
		NativeTexture Labeltextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Label_Descriptor = Labeltextur.getDescriptor();
		Label_Descriptor.setName("Label");
		
		String Labeltextur_path = "/res/textures/rover/Label.png";
		
		try {
			Label_Descriptor.setSource(Source.open("Label_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Labeltextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Labeltextur);
		
		//Corrode_Metal3_Textur
		NativeTexture Corrode_Metal3textur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Corrode_Metal3_Descriptor = Corrode_Metal3textur.getDescriptor();
		Corrode_Metal3_Descriptor.setName("Corrode_Metal3");
		
		String Corrode_Metal3textur_path = "/res/textures/rover/Corrode_Metal3.png";
		
		try {
			Corrode_Metal3_Descriptor.setSource(Source.open("Corrode_Metal3_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Corrode_Metal3textur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Corrode_Metal3textur);
		
		//Solar_Panel_Textur
		NativeTexture Solar_Paneltextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Solar_Panel_Descriptor = Solar_Paneltextur.getDescriptor();
		Solar_Panel_Descriptor.setName("Solar_Panel");
		
		String Solar_Paneltextur_path = "/res/textures/rover/Solar_Panel.png";
		
		try {
			Solar_Panel_Descriptor.setSource(Source.open("Solar_Panel_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Solar_Paneltextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Solar_Paneltextur);
		
		//Rubber_Textur
		NativeTexture Rubbertextur = (NativeTexture) NativeObjectFactory.getInstance().createTexture();
		TextureDescriptor Rubber_Descriptor = Rubbertextur.getDescriptor();
		Rubber_Descriptor.setName("Rubber");
		
		String Rubbertextur_path = "/res/textures/rover/Rubber.png";
		
		try {
			Rubber_Descriptor.setSource(Source.open("Rubber_Textur_Source", 
					new URI("file", "", "/"+System.getProperty("user.dir").replaceAll("\\\\", "/")+Rubbertextur_path, null), Source.Type.PNGFile));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		roverTextures.add(Rubbertextur);
		
		//Laden und binden aller Texturen
		loader.load(roverTextures);

		// Every asset in the composite is cast to NativeTexture, which holds because only this
		// method adds to it. Each texture is bound, uploaded and unbound in turn.
		for (Asset a: roverTextures) {
			((NativeTexture)a).bind();
			((NativeTexture)a).buffer();
			((NativeTexture)a).unbind();
		}

	}
}
