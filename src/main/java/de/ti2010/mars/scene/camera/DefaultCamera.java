package de.ti2010.mars.scene.camera;

import de.ti2010.mars.scene.Camera;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

/**
 * Diese Klasseenimplementierung ist fuer das nutzen der Kamera gedacht, so dass
 * der Nutzer selbigen in seine bestehenden verwendeten Datenstrukturen und
 * Renderer verwenden, ohne dass alte Implentierungen auf MaRS abgeaendert werden
 * muessen.
 */
public class DefaultCamera implements Camera {

	private boolean active = false;
	/**
	 * Der CamaraManager, welcher alle verwalteten Kameras koordiniert.
	 */
	private CameraManager camManager;

	/**
	 * Position der Kamera
	 */
	private Vector3f position = new Vector3f();

	/**
	 * Zusaetzlicher Offset, welcher auf die Position gerechnet wird.
	 */
	private Vector3f cameraOffset = new Vector3f();

	/**
	 * Achsen der Position standardmaessig invertieren
	 */
	private boolean invertX = true;
	private boolean invertY = true;
	private boolean invertZ = true;

	/**
	 * Aktuelle Rotation der Kamera.
	 */
	private float yaw = 0;
	private float pitch = 0;
	private float roll = 0;

	/**
	 * Winkel-Offset der Kamera.
	 */
	private float yawOffset = 0;
	private float pitchOffset = 0;
	private float rollOffset = 0;

	/**
	 * Der Kamera gesetzte Beschraenkungen aufheben flag.
	 */
	private boolean noYawLimit = true;
	private boolean noPitchLimit = true;
	private boolean noRollLimit = true;

	/**
	 * Minimum und Maximum Kamera Bewegung
	 */
	private float minYaw = 0;
	private float minPitch = 0;
	private float maxYaw = 0;
	private float maxPitch = 0;
	private float minRoll = 0;
	private float maxRoll = 0;

	/**
	 * Kameras Entfernung zum Pivot.
	 */
	private float distance = 0;
	private float minDistance = 0;
	private float maxDistance = 0;
	private float distanceChange = 0;

	/**
	 * Mausempfindlichkeit
	 */
	private float mouseSensitivity = 0f;

	private Matrix4f rotXMatrix = new Matrix4f();
	private Matrix4f rotYMatrix = new Matrix4f();
	private Matrix4f rotZMatrix = new Matrix4f();
	private Matrix4f translationMatrix = new Matrix4f();

	private Matrix4f viewMatrix = new Matrix4f();

	/**
	 * Initialisierung der Kamera.
	 */
	private void init() {
		// Faktor, um den die Distanz der Kamera erhoeht oder verringert wird
		this.distanceChange = 1.1f;

		// Mausempfindlichkeit
		this.mouseSensitivity = 0.0025f;

	}

	/**
	 * Erstellt eine neue Kamera, welch genau einen CamManager hat (Dieser nie
	 * verlaesst).
	 * 
	 * @param camMgr - Verknuepfter CamManager der Kamera
	 */
	public DefaultCamera(CameraManager camMgr) {
		// setActive calls back into this manager, so a camera built with null throws on setActive.
		this.camManager = camMgr;
		init();
	}

	/**
	 * Abfragen, ob die Z-Achse der Position invertiert wird.
	 * 
	 * @return Wird die Z-Achse invertiert? true: Ja, false: Nein
	 */
	public boolean isInvertZ() {
		return invertZ;
	}

	/**
	 * Abfragen, ob die X-Achse der Position invertiert wird.
	 * 
	 * @return Wird die X-Achse invertiert? true: Ja, false: Nein
	 */
	public boolean isInvertX() {
		return invertX;
	}

	/**
	 * Abfragen, ob die Y-Achse der Position invertiert wird.
	 * 
	 * @return Wird die Y-Achse invertiert? true: Ja, false: Nein
	 */
	public boolean isInvertY() {
		return invertY;
	}

	@Override
	public void setInvertZ(boolean invert) {
		this.invertZ = invert;
	}

	@Override
	public void setInvertX(boolean invert) {
		this.invertX = invert;
	}

	@Override
	public void setInvertY(boolean invert) {
		this.invertY = invert;
	}

	/**
	 * Liefert die aktuelle Position der Kamera und beachtet die Invertierte Achsen.
	 * 
	 * @return Kopie der Position der Kamera.
	 */
	public Vector3f getPosition() {
		// The offset is added before inversion, so inversion flips the offset too. Example:
		// position (1, 2, 3), offset (0, 0, 1) and all axes inverted give (-1, -2, -4).
		Vector3f pos = new Vector3f(this.position.x + this.cameraOffset.x, this.position.y + this.cameraOffset.y,
				this.position.z + this.cameraOffset.z);

		if (invertX) {
			pos.x *= -1.0f;
		}
		if (invertY) {
			pos.y *= -1.0f;
		}
		if (invertZ) {
			pos.z *= -1.0f;
		}
		return pos;
	}

	/**
	 * Setzt die Cameraposition und bietet somit alternativen zu setZ, setY und
	 * setX.
	 * 
	 * @param new_position Position
	 */
	public void setPosition(Vector3f new_position) {
		// Stores the given vector itself, so later changes by the caller and setX, setY and setZ
		// all act on the same object.
		this.position = new_position;
	}

	/**
	 * Setzt lediglich die X-Achse der Position
	 * 
	 * @param x Position auf der X-Achse
	 */
	public void setX(float x) {
		this.position.x = x;
	}

	/**
	 * Abfragen der Position auf der X-Achse
	 * 
	 * @return - Position auf der X-Achse
	 */
	public float getX() {
		// Returns the raw stored coordinate, without offset or inversion, unlike getPosition.
		return this.position.x;
	}

	/**
	 * Setzt lediglich die Y-Achse der Position
	 * 
	 * @param y Position auf der Y-Achse
	 */
	public void setY(float y) {
		this.position.y = y;
	}

	/**
	 * Abfragen der Position auf der Y-Achse
	 * 
	 * @return - Position auf der Y-Achse
	 */
	public float getY() {
		return this.position.y;
	}

	/**
	 * Setzt lediglich die Z-Achse der Position
	 * 
	 * @param z Position auf der Z-Achse
	 */
	public void setZ(float z) {
		this.position.z = z;
	}

	/**
	 * Abfragen der Position auf der Z-Achse
	 * 
	 * @return - Position auf der Z-Achse
	 */
	public float getZ() {
		return this.position.z;
	}

	/**
	 * Liefert den aktuellen Rotationswinkel um die Y-Achse, wie er mit
	 * <code>setYaw(float)</code> gesetzt und gegebenenfalls durch ein
	 * Rotationslimit begrenzt wurde.
	 * 
	 * @return Rotation um die Y-Achse im Bogenmass (RAD)
	 */
	public float getYaw() {
		return yaw;
	}

	/**
	 * Rotationswinkel um die Y-Achse. Hinweis: Bitte beachte die Rotationslimits!
	 * 
	 * @param yaw Winkel im Bogenmass (RAD)
	 */
	public void setYaw(float yaw) {
		if (noYawLimit) {
			this.yaw = yaw;
		} else {
			// Limits are relative to the offset. Example: minYaw -0.5, maxYaw 0.5 and yawOffset 1
			// give the range 0.5 to 1.5, so setYaw(2) stores 1.5. If the lower bound exceeds the
			// upper, the upper wins because Math.min is applied last.
			this.yaw = Math.min(Math.max(yaw, minYaw + yawOffset), maxYaw + yawOffset);
		}
	}

	/**
	 * Liefert den aktuellen Rotationswinkel um die X-Achse, wie er mit
	 * <code>setPitch(float)</code> gesetzt und gegebenenfalls durch ein
	 * Rotationslimit begrenzt wurde.
	 * 
	 * @return Rotation um die X-Achse im Bogenmass (RAD)
	 */
	public float getPitch() {
		return pitch;
	}

	/**
	 * Rotationswinkel um die X-Achse. Hinweis: Bitte beachte die Rotationslimits!
	 * 
	 * @param pitch Winkel im Bogenmass (RAD)
	 */
	public void setPitch(float pitch) {
		if (noPitchLimit) {
			this.pitch = pitch;
		} else {
			// Clamped like yaw, to minPitch + pitchOffset up to maxPitch + pitchOffset.
			this.pitch = Math.min(Math.max(pitch, minPitch + pitchOffset), maxPitch + pitchOffset);
		}
	}

	/**
	 * Liefert den aktuellen Rotationswinkel um die Roll-Achse, wie er mit
	 * <code>setRoll(float)</code> gesetzt und gegebenenfalls durch ein
	 * Rotationslimit begrenzt wurde.
	 * 
	 * @return Rotation um die Roll-Achse im Bogenmass (RAD)
	 */
	public float getRoll() {
		return roll;
	}

	/**
	 * Rotationswinkel um die Roll-Achse. Hinweis: Bitte beachte die Rotationslimits!
	 * 
	 * @param roll Winkel im Bogenmass (RAD)
	 */
	public void setRoll(float roll) {
		if (noRollLimit) {
			this.roll = roll;
		} else {
			// Clamped like yaw, to minRoll + rollOffset up to maxRoll + rollOffset.
			this.roll = Math.min(Math.max(roll, minRoll + rollOffset), maxRoll + rollOffset);
		}
	}

	/**
	 * Liefert den Rotats-Offset um die Y-Achse im Bogenmass (RAD)
	 * 
	 * @return Aktueller Rotats-Offset um die Y-Achse
	 */
	public float getYawOffset() {
		return yawOffset;
	}

	/**
	 * Setzt den Rotats-Offset um die Y-Achse im Bogenmass (RAD) und den
	 * Rotationswinkel auf diesen Wert. Der Offset verschiebt die Rotationslimits.
	 * 
	 * @param value Setzt Offset fuer die Rotation um die Y-Achse
	 */
	public void setYawOffset(float value) {
		// The offset changes first, so the new angle is clamped against the new offset and
		// equals it.
		this.yawOffset = value;
		this.setYaw(value);
	}

	/**
	 * Liefert den Rotats-Offset um die X-Achse im Bogenmass (RAD)
	 * 
	 * @return Aktueller Rotats-Offset um die X-Achse
	 */
	public float getPitchOffset() {
		return pitchOffset;
	}

	/**
	 * Setzt den Rotats-Offset um die X-Achse im Bogenmass (RAD) und den
	 * Rotationswinkel auf diesen Wert. Der Offset verschiebt die Rotationslimits.
	 * 
	 * @param value Setzt Offset fuer die Rotation um die X-Achse
	 */
	public void setPitchOffset(float value) {
		// Same order as setYawOffset: the angle is clamped against the new pitch offset.
		this.pitchOffset = value;
		this.setPitch(value);
	}

	/**
	 * Liefert den Rotats-Offset um die Roll-Achse im Bogenmass (RAD)
	 * 
	 * @return Aktueller Rotats-Offset um die Roll-Achse
	 */
	public float getRollOffset() {
		return rollOffset;
	}

	/**
	 * Setzt den Rotats-Offset um die Roll-Achse im Bogenmass (RAD) und den
	 * Rotationswinkel auf diesen Wert. Der Offset verschiebt die Rotationslimits.
	 * 
	 * @param value Setzt Offset fuer die Rotation um die Roll-Achse
	 */
	public void setRollOffset(float value) {
		// Same order as setYawOffset: the angle is clamped against the new roll offset.
		this.rollOffset = value;
		this.setRoll(value);
	}

	/**
	 * Liefert den bei der Positionsabfrage <code>getPosition</code>
	 * hinzugefuegten Positions-Offset.
	 * 
	 * @return Vektor mit der Positions-Offset
	 */
	public Vector3f getCameraOffset() {
		// Returns the live vector, not a copy, so changing it changes later getPosition results.
		return this.cameraOffset;
	}

	/**
	 * Setzt den zu hinzugefuegten Positions-Offset. Dieser Positions-Offset wird
	 * nicht in den Parameter <code>position</code> abgespeichert und
	 * veraendert diesen daher auch nicht.
	 * 
	 * @param cameraOffset Offset der Camera-Position
	 */
	public void setCameraOffset(Vector3f cameraOffset) {
		// Keeps the given vector itself, so later changes by the caller move the camera.
		this.cameraOffset = cameraOffset;
	}

	/**
	 * Falls ihre Methode <CODE>isNoYawLimit()</CODE> true liefert, so werden die
	 * Methoden <CODE>setYaw()</CODE> keine Grenzen verwenden und diese stattdessen
	 * ignorieren. Wird false gesetzt, so werden die mittels <CODE>setMinYaw()</CODE>
	 * und <CODE>setMaxYaw()</CODE> eingestellten Limits uebernommen. Standardwert ist hier true.
	 * 
	 * @return true keine Beschraenkungen, false Beschraenkungen.
	 */
	public boolean isNoYawLimit() {
		return noYawLimit;
	}

	/**
	 * Setzt, ob ueberhaupt Bewegungsgrenzen um die Y-Achse beachtet werden. Standardwert
	 * ist true.
	 * 
	 * @param noYawLimit true: keine Begrenzungen verwenden, false: Begrenzungen
	 *                   verwenden.
	 */
	public void setNoYawLimit(boolean noYawLimit) {
		this.noYawLimit = noYawLimit;
	}

	/**
	 * Falls ihre Methode <CODE>isNoPitchLimit()</CODE> true liefert, so werden die
	 * Methoden <CODE>setPitch()</CODE> keine Grenzen verwenden und diese stattdessen
	 * ignorieren. Wird false gesetzt, so werden die mittels <CODE>setMinPitch()</CODE>
	 * und <CODE>setMaxPitch()</CODE> eingestellten Limits uebernommen. Standardwert ist true.
	 * 
	 * @return true keine Beschraenkungen, false Beschraenkungen.
	 */
	public boolean isNoPitchLimit() {
		return noPitchLimit;
	}

	/**
	 * Setzt, ob ueberhaupt Bewegungsgrenzen um die X-Achse beachtet werden. Standardwert
	 * ist true.
	 * 
	 * @param noPitchLimit true: keine Begrenzungen verwenden, false: Begrenzungen
	 *                     verwenden.
	 */
	public void setNoPitchLimit(boolean noPitchLimit) {
		this.noPitchLimit = noPitchLimit;
	}

	/**
	 * Falls ihre Methode <CODE>isNoRollLimit()</CODE> true liefert, so werden die
	 * Methoden <CODE>setRoll()</CODE> keine Grenzen verwenden und diese stattdessen
	 * ignorieren. Wird false gesetzt, so werden die mittels <CODE>setMinRoll()</CODE>
	 * und <CODE>setMaxRoll()</CODE> eingestellten Limits uebernommen. Standardwert ist true.
	 * 
	 * @return true keine Beschraenkungen, false Beschraenkungen.
	 */
	public boolean isNoRollLimit() {
		return noRollLimit;
	}

	/**
	 * Setzt, ob ueberhaupt Bewegungsgrenzen um die Roll-Achse beachtet werden. Standardwert
	 * ist true.
	 * 
	 * @param noRollLimit true: keine Begrenzungen verwenden, false: Begrenzungen
	 *                    verwenden.
	 */
	public void setNoRollLimit(boolean noRollLimit) {
		this.noRollLimit = noRollLimit;
	}

	/**
	 * Liefert das Minimum der Rotation um die Y-Achse
	 * 
	 * @return Minimum der Rotation um die Y-Achse im Bogenmass (RAD). 
	 */
	public float getMinYaw() {
		return minYaw;
	}

	/**
	 * Setzt das Minimum der Rotation um die Y-Achse im Bogenmass (RAD). Die Beschraenkungen
	 * werden erst beachtet, wenn ein Rotationswinkel mit <CODE>setYaw()</CODE>
	 * gesetzt wird und <CODE>isNoYawLimit()</CODE> false liefert.
	 * 
	 * @param minYaw Minimum im Bogenmass (RAD)
	 */
	public void setMinYaw(float minYaw) {
		// Any min or max setter switches limits on, while the other bound keeps its value, 0 by
		// default. So setMinYaw(-1) alone gives the range -1 to 0 relative to the offset. The
		// current angle is not re-clamped until the next setYaw.
		this.setNoYawLimit(false);
		this.minYaw = minYaw;
	}

	/**
	 * Liefert das Minimum der Rotation um die X-Achse
	 * 
	 * @return Minimum der Rotation um die X-Achse im Bogenmass (RAD).
	 */
	public float getMinPitch() {
		return minPitch;
	}

	/**
	 * Setzt das Minimum der Rotation um die X-Achse im Bogenmass (RAD). Die Beschraenkungen
	 * werden erst beachtet, wenn ein Rotationswinkel mit <CODE>setPitch()</CODE>
	 * gesetzt wird und <CODE>isNoPitchLimit()</CODE> false liefert.
	 * 
	 * @param minPitch Minimum im Bogenmass (RAD)
	 */
	public void setMinPitch(float minPitch) {
		// As with setMinYaw, this enables limits without re-clamping the current pitch.
		this.setNoPitchLimit(false);
		this.minPitch = minPitch;
	}

	/**
	 * Liefert das Maximum der Rotation um die Y-Achse
	 * 
	 * @return Maximum der Rotation um die Y-Achse im Bogenmass (RAD).
	 */
	public float getMaxYaw() {
		return maxYaw;
	}

	/**
	 * Setzt das Maximum der Rotation um die Y-Achse im Bogenmass (RAD). Die Beschraenkungen
	 * werden erst beachtet, wenn ein Rotationswinkel mit <CODE>setYaw()</CODE>
	 * gesetzt wird und <CODE>isNoYawLimit()</CODE> false liefert.
	 * 
	 * @param maxYaw Maximum im Bogenmass (RAD)
	 */
	public void setMaxYaw(float maxYaw) {
		this.setNoYawLimit(false);
		this.maxYaw = maxYaw;
	}

	/**
	 * Liefert das Maximum der Rotation um die X-Achse
	 * 
	 * @return Maximum der Rotation um die X-Achse im Bogenmass (RAD).
	 */
	public float getMaxPitch() {
		return maxPitch;
	}

	/**
	 * Liefert das Minimum der Rotation um die Roll-Achse
	 * 
	 * @return Minimum der Rotation um die Roll-Achse im Bogenmass (RAD). 
	 */
	public float getMinRoll() {
		return minRoll;
	}

	/**
	 * Setzt das Minimum der Rotation um die Roll-Achse im Bogenmass (RAD). Die Beschraenkungen
	 * werden erst beachtet, wenn ein Rotationswinkel mit <CODE>setRoll()</CODE>
	 * gesetzt wird und <CODE>isNoRollLimit()</CODE> false liefert.
	 * 
	 * @param minRoll Minimum im Bogenmass (RAD)
	 */
	public void setMinRoll(float minRoll) {
		// As with setMinYaw, this enables limits without re-clamping the current roll.
		this.setNoRollLimit(false);
		this.minRoll = minRoll;
	}

	/**
	 * Liefert das Maximum der Rotation um die Roll-Achse
	 * 
	 * @return Maximum der Rotation um die Roll-Achse im Bogenmass (RAD).
	 */
	public float getMaxRoll() {
		return maxRoll;
	}

	/**
	 * Setzt das Maximum der Rotation um die Roll-Achse im Bogenmass (RAD). Die Beschraenkungen
	 * werden erst beachtet, wenn ein Rotationswinkel mit <CODE>setRoll()</CODE>
	 * gesetzt wird und <CODE>isNoRollLimit()</CODE> false liefert.
	 * 
	 * @param maxRoll Maximum im Bogenmass (RAD)
	 */
	public void setMaxRoll(float maxRoll) {
		this.setNoRollLimit(false);
		this.maxRoll = maxRoll; 
	}

	/**
	 * Setzt das Maximum der Rotation um die X-Achse im Bogenmass (RAD). Die Beschraenkungen
	 * werden erst beachtet, wenn ein Rotationswinkel mit <CODE>setPitch()</CODE>
	 * gesetzt wird und <CODE>isNoPitchLimit()</CODE> false liefert.
	 * 
	 * @param maxPitch Maximum im Bogenmass (RAD)
	 */
	public void setMaxPitch(float maxPitch) {
		this.setNoPitchLimit(false);
		this.maxPitch = maxPitch;
	}

	/**
	 * Liefert die Distanz zwischen Kamera und Pivot.
	 * @return Aktuelle Distanz
	 */
	public float getDistance() {
		return distance;
	}
	
	/**
	 * Setzt die Distanz zwischen Kamera und Pivot, begrenzt auf
	 * <code>minDistance</code> und <code>maxDistance</code>.
	 * @param f Neue Distanz
	 */
	public void setDistance(float f) {
		// Both bounds start at 0, so every distance is clamped to 0 until setMaxDistance is
		// called. If minDistance exceeds maxDistance, maxDistance wins.
		this.distance = Math.min(Math.max(f, minDistance), maxDistance);
	}


	/**
	 * Liefert den Veraenderungswert, mit dem die Distanz zwischen Kamera und
	 * Pivot gesteuert werden soll.
	 * 
	 * @return Wert, mit dem die Distanz anwachsen oder schrumpfen soll.
	 */
	public float getDistanceChange() {
		return distanceChange;
	}

	/**
	 * Setzt den Faktor, um den <CODE>increaseDistance()</CODE> und
	 * <CODE>decreaseDistance()</CODE> die Distanz veraendern.
	 */
	public void setDistanceChange(float distanceChange) {
		this.distanceChange = distanceChange;
	}

	/**
	 * Liefert die minimale Distanz der Kamera zum Pivot. Diese Entfernung wird
	 * von <CODE>setDistance()</CODE> nicht unterschritten.
	 * 
	 * @return Minimale Entfernung der Kamera zum Pivot
	 */
	public float getMinDistance() {
		return minDistance;
	}

	/**
	 * Setzt die minimale Distanz der Kamera zum Pivot. Diese Entfernung wird
	 * von <CODE>setDistance()</CODE> nicht unterschritten.
	 * 
	 * @param minDistance Minimale Entfernung der Kamera zum Pivot
	 */
	public void setMinDistance(float minDistance) {
		// The current distance is not re-clamped; only the next setDistance applies the new bound.
		this.minDistance = minDistance;
	}

	/**
	 * Liefert die maximale Distanz der Kamera zum Pivot. Diese Entfernung wird
	 * von <CODE>setDistance()</CODE> nicht ueberschritten.
	 * 
	 * @return Maximale Entfernung der Kamera zum Pivot
	 */
	public float getMaxDistance() {
		return maxDistance;
	}

	/**
	 * Setzt die maximale Distanz der Kamera zum Pivot. Diese Entfernung wird
	 * von <CODE>setDistance()</CODE> nicht ueberschritten.
	 * 
	 * @param maxDistance Maximale Entfernung der Kamera zum Pivot
	 */
	public void setMaxDistance(float maxDistance) {
		this.maxDistance = maxDistance;
	}

	/**
	 * Vergroessert die Distanz zum Pivot.
	 */
	public void increaseDistance() {
		// Multiplies by distanceChange, which is 1.1 after init, so 10 becomes 11 and
		// decreaseDistance turns 11 back into 10. A distance of 0 stays 0.
		this.setDistance(this.getDistance() * distanceChange);
	}

	/**
	 * Verkleinert die Distanz zum Pivot.
	 */
	public void decreaseDistance() {
		this.setDistance(this.getDistance() / distanceChange);
	}

	/**
	 * Liefert die Mausempfindlichkeit bei Bewegungen mit der Maus.
	 * 
	 * @return Mausempfindlichkeit
	 */
	public float getMouseSensitivity() {
		return mouseSensitivity;
	}

	/**
	 * Setzt die Mausempfindlichkeit bei Bewegungen mit der Maus.
	 * 
	 *  @param sensitivity Mausempfindlichkeit bei Bewegungen mit der Maus.
	 */
	public void setMouseSensitivity(float sensitivity) {
		this.mouseSensitivity = sensitivity;
	}

	/**
	 * Berechnet die View-Matrix aus Rotation, Entfernung zum Pivot und
	 * Position der Kamera.
	 */
	public Matrix4f getViewMatrix() {
		// Klassenvariablen bereinigen
		rotXMatrix.setIdentity();
		rotYMatrix.setIdentity();
		// setTranslation writes only the translation column, so the rest of this matrix must be
		// reset here.
		translationMatrix.setIdentity();

		// Pitch Rotation und Entfernung zum Pivot entlang der Z-Achse
		rotXMatrix.setTranslation(new Vector3f(0, 0, this.getDistance()));
		rotXMatrix.rotX(this.getPitch());
		// rotX replaces the whole matrix, translation included, so the pivot distance must be set
		// after it. The resulting matrix applied to a point first adds the position, then applies
		// roll, yaw and pitch, and finally shifts by -distance along Z.
		rotXMatrix.setTranslation(new Vector3f(0, 0, -this.getDistance()));

		// Rotation um Y
		rotYMatrix.rotY(this.getYaw());

		// Rotation um Z
		rotZMatrix.rotZ(this.getRoll());

		// Position als Matrix
		translationMatrix.setTranslation(this.getPosition());

		// Rotation Y mit Rotation Z
		rotYMatrix.mul(rotZMatrix);
		// Rotation X mit Rotation Y
		rotXMatrix.mul(rotYMatrix);
		// Rotation und Translation
		viewMatrix.mul(rotXMatrix, translationMatrix);

		// Returns the internal matrix, which the next call overwrites, so a caller that keeps it
		// must copy it.
		return this.viewMatrix;
	}

	@Override
	public CameraManager getCameraManager() {
		return this.camManager;
	}

	@Override
	public void setActive(boolean active) {
		// The flag is set before the manager is told. Calling setActive(true) on the already
		// active camera notifies listeners again. activate never calls setActive(false) on the
		// camera it is activating, which avoids a loop.
		if (active) {
			this.active = true;
			this.camManager.activate(this);
		} else {
			this.active = false;
			// The manager keeps this camera as its active one; only a later activate of another
			// camera replaces it.
			this.camManager.deactivate(this);
		}
	}

	@Override
	public boolean isActive() {
		return this.active;
	}
	
}
